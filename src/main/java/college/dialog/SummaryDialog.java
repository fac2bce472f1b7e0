/*
 * Centered dialog that shows an introduction text for a course, package or project. The type given
 * to the constructor picks the title, and for projects it also picks a different confirm button
 * background. showContent then fills the body text and displays the dialog, while the confirm
 * button only dismisses it.
 */
package college.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.torlavex.module.college.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SummaryDialog extends Dialog {

    /**
     * Source retention means lint checks the allowed values only at build time; any int still
     * reaches the constructor at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SummaryType.TYPE_COURSE, SummaryType.TYPE_PACKAGE, SummaryType.TYPE_PROJECT})
    public @interface SummaryType {
        int TYPE_COURSE = 0;
        int TYPE_PACKAGE = 1;
        int TYPE_PROJECT = 2;
    }

    private @SummaryType
    int summaryType;
    private TextView content;
    private Button confirm;
    private TextView title;

    public SummaryDialog(@NonNull Context context, @SummaryType int summaryType) {
        super(context, R.style.library_dialog_normal_style);
        this.summaryType = summaryType;
        initViews();
        initWindow();
    }

    private void initViews() {
        setContentView(R.layout.college_dialog_summyar);
        title = findViewById(R.id.tv_title);
        content = findViewById(R.id.tv_content);
        confirm = findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(v -> onConfirmClick(v));

        // A value outside the three types matches no branch and leaves the layout's own title and
        // button unchanged.
        if (summaryType == SummaryType.TYPE_PACKAGE) {
            title.setText("套餐介绍");
        } else if (summaryType == SummaryType.TYPE_COURSE) {
            title.setText("课程介绍");
        } else if (summaryType == SummaryType.TYPE_PROJECT) {
            title.setText("项目介绍");
            confirm.setBackgroundResource(R.drawable.college_shape_project_dialog_summary_btn);
        }
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // On a 1080 x 1920 screen this gives 810 x 1152 px.
        int width = (int) (dm.widthPixels * 0.75);
        int height = (int) (dm.heightPixels * 0.6);
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
    }

    private void onConfirmClick(View v) {
        dismiss();
    }

    /**
     * Sets the text before show(), so the dialog appears with the content from this call.
     */
    public void showContent(String content) {
        this.content.setText(content);
        show();
    }
}
