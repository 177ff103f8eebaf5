/*
 * Feedback form where the user types a message and contact details. A counter tracks the message
 * length. The submit button hands the work to FeedbackPresenter, while getContent and
 * getContactWay expose the two inputs. When feedback succeeds, both fields are cleared.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseMvpActivity;
import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.user.contract.FeedbackContract;
import com.bradavan.carflysuperapp.user.presenter.FeedbackPresenter;

public class FeedbackActivity extends BaseMvpActivity implements FeedbackContract.View {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.et_contact)
    EditText etContact;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_feedback;
    }

    @Override
    protected void initData() {
        setTitle(R.string.user_title_feedback);

        initContentWatcher();
    }

    @NonNull
    protected FeedbackPresenter newPresenter() {
        return new FeedbackPresenter(this);
    }

    /**
     * Only afterTextChanged does any work. The other two callbacks are required by TextWatcher and
     * are left empty.
     */
    private void initContentWatcher() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 12 characters show "12/400". The counter changes only after an edit, so
                // until the first edit the view keeps the text it started with. This method does
                // not cut the text at 400.
                tvCount.setText(s.length() + "/" + 400);
            }
        };

        etContent.addTextChangedListener(textWatcher);
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The click only triggers the presenter; the form values are available through the getters
     * below.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        ((FeedbackContract.Presenter) presenter).submitFeedback();
    }

    /**
     * These View getters return the feedback text (getContent) and the contact
     * field (getContactWay).
     */
    @Override
    public String getContent() {
        return etContent.getText().toString();
    }

    @Override
    public String getContactWay() {
        return etContact.getText().toString();
    }

    /**
     * Here onFeedbackSuccess only clears both inputs.
     */
    @Override
    public void onFeedbackSuccess() {
        // Clearing etContent fires the watcher, which resets the counter to "0/400".
        etContent.setText("");
        etContact.setText("");
    }
}
