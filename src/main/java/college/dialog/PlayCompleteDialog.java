/*
 * Offers replay or play-next once playback ends, and plays next on its own after a five-second
 * countdown. Showing the dialog starts the timer, and each tick writes the remaining whole seconds
 * into the counter text. Reaching zero or finishing calls onPlayNext. Each exit, whether a button
 * or the timer, ends in cancel(), and the cancel listener stops the timer, so a choice made by
 * hand halts the countdown.
 */
package college.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torlavex.module.college.R;
import timber.log.Timber;

public class PlayCompleteDialog extends Dialog implements View.OnClickListener {

    private LinearLayout repeatLayout;
    private LinearLayout playNextLayout;
    private TextView countDownText;
    private PlayCompleteListener listener;
    /**
     * Ticks every second over five seconds; integer division truncates, so 3500 ms left shows
     * "3S".
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            int duration = (int) (millisUntilFinished / 1000);
            countDownText.setText(String.format("%sS", duration));

            // A tick reporting under a second advances at once; cancelling the dialog then stops
            // the timer, so onFinish does not follow.
            if (duration == 0) {
                listener.onPlayNext();
                PlayCompleteDialog.this.cancel();
            }
        }

        @Override
        public void onFinish() {
            listener.onPlayNext();
            PlayCompleteDialog.this.cancel();
        }
    };

    public PlayCompleteDialog(@NonNull Activity context, PlayCompleteListener listener) {
        super(context, R.style.library_dialog_normal_style);
        this.listener = listener;
        setupContent();
        configureWindow(context);
    }

    private void setupContent() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.college_dialog_play_complete, null);
        setContentView(contentView);
        bindViews(contentView);

        // Starting is tied to showing, so each show restarts the countdown from five seconds.
        setOnShowListener(dialogInterface -> countDownTimer.start());
    }

    private void configureWindow(Activity context) {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = context.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Width is 90% of screen width, e.g. 1080 px gives 972 px.
        lp.width = (int) (dm.widthPixels * 0.9);
        window.setAttributes(lp);

        setOnCancelListener(dialog -> {
            Timber.e("===========onCancel==============");
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        });
    }

    private void bindViews(View contentView) {
        repeatLayout = contentView.findViewById(R.id.container_repeat_section);
        countDownText = contentView.findViewById(R.id.tv_count_down);
        playNextLayout = contentView.findViewById(R.id.container_play_next);

        playNextLayout.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == playNextLayout) {
            listener.onPlayNext();
        } else if (v == repeatLayout) {
            listener.onRepeat();
        }
        // Runs after either choice and fires the cancel listener, which stops the countdown so
        // play-next is not triggered a second time.
        cancel();
    }

    public interface PlayCompleteListener {

        void onPlayNext();

        void onRepeat();
    }
}
