/*
 * A bottom-sheet dialog that asks the user to upgrade. It builds its view from a layout and sets
 * fonts and click handlers. It then watches product details from PurchaseManager, so the main
 * button reads either a trial offer or the plain upgrade text. The dialog registers on the event
 * bus in show and unregisters in dismiss, so a finished purchase closes it only while it is open.
 * Call setShowNotNow before showDialog, because the flag is read only once while the view is
 * built.
 */
package com.brinoto.view;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.ProductDetails;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brinoto.R;
import com.brinoto.activities.AppBaseActivity;
import com.brinoto.activities.BaseActivity;
import com.brinoto.activities.BrinotoActivity;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.Events;
import com.brinoto.util.FontUtils;
import com.brinoto.util.BrinotoEventBus;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class GoProWarningDialogVideo extends BottomSheetDialog {

    /**
     * The activity is the lifecycle owner for the LiveData observer added in refreshView, so that
     * observer stops when the activity ends.
     */
    private BaseActivity mContext;
    private String origin;
    private TextView btnContinue;
    private boolean showNotNow;
    /**
     * Null until the observer finds a product with an available promotion; when several qualify,
     * the last one in getSkuList order is kept.
     */
    private ProductDetails promotionalSku;
    private Uri audioURI;

    public GoProWarningDialogVideo(final BaseActivity context) {
        super(context, R.style.TransparentDialog);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * With a promotional product whose promotion is still available, the trial days returned by
     * getTrialPerioInDays are formatted into string_continue_with; otherwise, including when no
     * product has been found yet, the button shows go_pro_text.
     */
    private void updateView() {
        if (null != btnContinue) {
            btnContinue.setText(promotionalSku != null && PurchaseManager.getInstance().isPromotionAvailable(promotionalSku) ? String.format(getContext().getString(R.string.string_continue_with), PurchaseManager.getInstance().getTrialPerioInDays(promotionalSku)) : getContext().getString(R.string.go_pro_text));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering here pairs with the registration in show, so no purchase events reach a
        // dialog that has been closed.
        BrinotoEventBus.getDefault().unregister(GoProWarningDialogVideo.this);
    }

    @Override
    public void show() {
        super.show();
        // Registration happens only after the dialog is visible, so purchaseFinished can dismiss
        // only a dialog that is showing.
        BrinotoEventBus.getDefault().register(GoProWarningDialogVideo.this);
    }

    /**
     * dismissListener is called unconditionally from the dismiss handler below, so it must not be
     * null.
     */
    public void showDialog(final AppBaseActivity context, final DialogInterface.OnDismissListener dismissListener) {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_propage_bottom_sheet_video, null);

        TextView txtView = view.findViewById(R.id.txtView);
        TextView subTxtView = view.findViewById(R.id.subTxtView);
        TextView btnGoPro = view.findViewById(R.id.btnGoPro);
        TextView btnNoThanks = view.findViewById(R.id.btnNoThanks);
        ImageView imgCancel = view.findViewById(R.id.imgCancel);

        FontUtils.setFont(context, FontUtils.Fonts.CUSTOM_FONT_REGULAR, new TextView[]{txtView});
        FontUtils.setFont(context, FontUtils.Fonts.CUSTOM_FONT_SEMIBOLD, new TextView[]{btnGoPro, btnNoThanks});
        FontUtils.setFont(context, FontUtils.Fonts.CUSTOM_FONT_REGULAR, new TextView[]{subTxtView});

        // btnContinue is the same view as btnGoPro, and it is assigned before refreshView so that
        // updateView can relabel it when the observer fires.
        btnContinue = view.findViewById(R.id.btnGoPro);
        refreshView();

        // showNotNow is read only here, so changing it after showDialog has no effect on the open
        // sheet.
        btnNoThanks.setVisibility(showNotNow ? View.VISIBLE : View.GONE);

        btnGoPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseAudioPlayer();
                ((BrinotoActivity) getContext()).launchProPage();
            }
        });

        btnNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseAudioPlayer();
                if (GoProWarningDialogVideo.this != null && GoProWarningDialogVideo.this.isShowing()) {
                    dismiss();
                }
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseAudioPlayer();
                if (GoProWarningDialogVideo.this != null && GoProWarningDialogVideo.this.isShowing()) {
                    dismiss();
                }
            }
        });

        setContentView(view);

        // This replaces any earlier dismiss listener and forwards the event to the caller.
        // Dismissals from the buttons, from the cancel icon and from purchaseFinished all pass
        // through it.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseAudioPlayer();
                dismissListener.onDismiss(dialog);
            }
        });

        if (audioURI != null) {
            releaseAudioPlayer();
        }

        show();
    }

    private void refreshView() {
        // Each showDialog call adds a new observer. LiveData hands an observer the latest map once
        // the activity is at least started, so the label can update right after the sheet is
        // built.
        PurchaseManager.getInstance().getSkusWithSkuDetails().observe(mContext, new Observer<Map<String, ProductDetails>>() {
            @Override
            public void onChanged(Map<String, ProductDetails> skuDetailsMap) {
                ArrayList<String> itemIdList = new ArrayList<>();
                itemIdList.addAll(PurchaseManager.getInstance().getSkuList());

                // Later matches overwrite earlier ones. For example, if the products "a" and "b"
                // both have promotions, promotionalSku ends up as "b".
                for (String itemId : itemIdList) {
                    if (skuDetailsMap.containsKey(itemId)) {
                        ProductDetails skuDetails = skuDetailsMap.get(itemId);
                        if (PurchaseManager.getInstance().isPromotionAvailable(skuDetails)) {
                            promotionalSku = skuDetails;
                        }
                    }
                }
                updateView();
            }
        });
    }

    private void releaseAudioPlayer() {

    }

    public boolean isShowNotNow() {
        return showNotNow;
    }

    /**
     * Delivered on the main thread, so dismissing the dialog from here is a UI-thread call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void purchaseFinished(Events.PurchaseFinishedEvent purchaseFinishedEvent) {
        this.dismiss();
    }

    public void setAudioURI(Uri audioURI) {
        this.audioURI = audioURI;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setShowNotNow(boolean showNotNow) {
        this.showNotNow = showNotNow;
    }
}
