/*
 * Screen with a title and two APngPlayer instances on the same URL, each toggled by tapping its
 * own ImageView. The first player receives the listener field as it is when the view is created
 * and is also driven by the pause/resume button; the second gets no listener and is only
 * controlled by its image tap. Title and URL come from the arguments set in newInstance.
 */
package com.brinoto.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.view.apng.APngPlayer;


public class AnimatedImageFragment extends BaseFragment {


    APngPlayer player;
    Interfaces.OnApngBitmapCallbackListener listener;

    private ImageView imageView;
    private ImageView image_view_2;
    private Context mContext;


    public AnimatedImageFragment() {
    }

    /**
     * Stores the title and url under the keys that onCreateView reads back.
     */
    public static AnimatedImageFragment newInstance(String text,String url) {
        AnimatedImageFragment f = new AnimatedImageFragment();
        Bundle args = new Bundle();
        args.putString("title", text);
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    TextView frameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_animated_image, null);

        // The arguments bundle is read without a null check, so the fragment must be created
        // through newInstance.
        Bundle bundle = getArguments();
        String text = bundle.getString("title");
        String url = bundle.getString("url");
        TextView textView = v.findViewById(R.id.text_view);
        frameText = v.findViewById(R.id.frametext);
        TextView secondsCounter= v.findViewById(R.id.secondsCounter);
        textView.setText(text);

        // The listener reference is passed once here; assigning the field later does not reach
        // this player.
        player = new APngPlayer(getContext(), url, listener);

        APngPlayer secondPlayer = new APngPlayer(getContext(), url, null);



        imageView=(ImageView)  v.findViewById(R.id.image_view);
        image_view_2=(ImageView)  v.findViewById(R.id.image_view_2);

        v.findViewById(R.id.pauseResume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses only a running, unpaused player; any other state calls resume.
                if(player.isRunning() && !player.isPaused()){
                    player.pause();
                }else{
                    player.resume();
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(player ==null){
                    return;
                }
                // A running player is stopped; otherwise it restarts limited to three plays.
                if (player.isRunning()) {
                    player.stop();
                } else {
                    player.setNumPlays(3);
                    player.start();
                }
            }
        });

        image_view_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(secondPlayer ==null){
                    return;
                }
                // Same toggle for the second player, independent of the first and of the pause
                // button.
                if (secondPlayer.isRunning()) {
                    secondPlayer.stop();
                } else {
                    secondPlayer.setNumPlays(3);
                    secondPlayer.start();
                }
            }
        });

        return v;
    }


}
