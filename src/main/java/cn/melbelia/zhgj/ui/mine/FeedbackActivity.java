/*
 * Collects a feedback title and body and checks that neither is blank after trimming. It then
 * posts them with the feedback call and closes the screen once the server accepts.
 */
package cn.melbelia.zhgj.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.api.Api;

import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.utils.CheckUtil;

/**
 * 反馈
 */
public class FeedbackActivity extends BaseActivity {


    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.et_content)
    EditText mEtContent;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected boolean isSetStatusBarDarkMode() {
        return true;
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.feedback);
    }


    @OnClick({R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                String title = mEtTitle.getText().toString().trim();
                String content = mEtContent.getText().toString().trim();

                // The title is checked first, so when both fields are empty only the title prompt
                // appears.
                if (CheckUtil.isNull(title)) {
                    showToast(R.string.please_descri_question_title);
                    return;
                }

                if (CheckUtil.isNull(content)) {
                    showToast(R.string.please_descri_question_content);
                    return;
                }

                commitRequest(title,content);

                break;
        }
    }

    /**
     * The loading indicator is dismissed in both callbacks. On failure the screen stays open with
     * the entered text, so the user can send it again.
     */
    private void commitRequest(String title, String content) {
        showLoading();
        Api.AUTH_API.feedback(title,content).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoading();
                showToast(getString(R.string.comited));
                finish();
            }

            @Override
            public void fail(String code, String errorMsg) {
                dismissLoading();
                showErrorMsg(code,errorMsg);
            }
        });
    }


}
