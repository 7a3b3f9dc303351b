package referral;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.brinoto.R;
import com.brinoto.databinding.FragmentReferEarnAnimatedDialogBinding;
import com.brinoto.home.ReferEarnHomeItemViewHolder;
import com.brinoto.managers.ReferralFeedManager;
import com.brinoto.models.ReferralSubscriptionHistory;

/**
 * Animated refer-and-earn popup. An invitee is offered the trial days a referral gives; a referrer
 * is told the days both sides earn. The layout's buttons call onStartTrial and onCancel.
 */
public class ReferEarnDialogListener extends DialogFragment {

    private final Context mContext;
    private boolean isInvitee;
    private DialogInterface.OnClickListener positiveClickListener;

    public ReferEarnDialogListener(Context context) {
        mContext = context;
    }

    public void setInvitee(boolean isInvitee) {
        this.isInvitee = isInvitee;
    }

    public void setPositiveClickListener(DialogInterface.OnClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentReferEarnAnimatedDialogBinding binding = FragmentReferEarnAnimatedDialogBinding.inflate(inflater, container, false);
        binding.setFragment(this);
        binding.setIsInvitee(isInvitee);
        // Days come from the server's referral config, else the default the home card shows.
        ReferralSubscriptionHistory history = ReferralFeedManager.getInstance().getReferralSubscriptionHistory();
        int days = ReferEarnHomeItemViewHolder.DEFAULT_REFER_EARN_SUBSCRIPTION_VALUE;
        if (history != null && history.body != null && history.body.deviceReferralConfigResponse != null) {
            days = isInvitee ? history.body.deviceReferralConfigResponse.maxDaysBenefitsForInvitee
                    : history.body.deviceReferralConfigResponse.maxDaysBenefitsForReferrer;
        }
        binding.setTitle(mContext.getString(R.string.string_refer_earn));
        binding.setDescription(String.format(mContext.getString(isInvitee ? R.string.trial_for_d_days
                : R.string.string_refer_earn_subscription_for_both), days));
        binding.setButtonText(mContext.getString(isInvitee ? R.string.start_free_trial : R.string.ok));
        return binding.getRoot();
    }

    /** Start button: hands over to the positive listener, then closes. */
    public void onStartTrial() {
        if (positiveClickListener != null) {
            positiveClickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        }
        dismiss();
    }

    /** Close button. */
    public void onCancel() {
        dismiss();
    }
}
