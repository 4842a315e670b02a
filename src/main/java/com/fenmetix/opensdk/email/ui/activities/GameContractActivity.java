/*
 * Shows the contract text. GameContractPresenter.requestContract is started at the end of
 * onCreate, and its onSuccess puts the text into contractView. The register screen finished itself
 * when it opened this one. So the close icon and Back each start a new EmailRegisterActivity,
 * carrying the origin class and the BIND_EMAIL flag, and that screen refills its fields from
 * UserInfo.
 */
package com.fenmetix.opensdk.email.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseActivity;
import com.fenmetix.libopensdk.base.JZYTextView;
import com.fenmetix.opensdk.email.presenter.GameContractPresenter;
import com.fenmetix.opensdk.email.presenter.impl.GameContractPresenterImpl;
import com.fenmetix.opensdk.email.ui.GameContractView;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class GameContractActivity extends BaseActivity implements GameContractView {
    private GameContractPresenter presenter;
    private Class previousActivityClass = null;
    private JZYTextView contractView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before setView, but the request is only issued once contractView has been found,
        // so onSuccess always has a view to write into.
        presenter = new GameContractPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), this);

        setView("opensdk_game_contract_activity");
        ImageView close = (ImageView) findViewById(AndroidUtil.getIdentifier(this, "close_game_contract"));

        //获取上一个界面来源
        Bundle extras = getIntent().getExtras();
        // The origin is held only to be handed back to the register screen.
        if (extras != null && extras.containsKey("extra_playload_activity")) {
            previousActivityClass = (Class) extras.getSerializable("extra_playload_activity");
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the register screen first and then closes this one, so the user returns
                // to registration rather than to an earlier screen.
                startRegisterActivity(previousActivityClass);
                finish();
            }
        });

        contractView = (JZYTextView) findViewById(AndroidUtil.getIdentifier(this, "textview_game_contract"));
        presenter.requestContract();
    }

    @Override
    public void onBackPressed() {
        startRegisterActivity(previousActivityClass);
        // The default handling finishes this screen after the new register screen has been
        // started.
        super.onBackPressed();
    }

    /**
     * Adds the origin only when one is known, which matches how the register screen checks for
     * that extra, and passes the binding flag back.
     */
    private void startRegisterActivity(Class previousActivityClass) {
        Intent intent = new Intent(GameContractActivity.this, EmailRegisterActivity.class);
        if (previousActivityClass != null) {
            intent.putExtra("extra_playload_activity", previousActivityClass);
        }
        // The flag defaults to false when this screen received none, so the rebuilt register
        // screen behaves as a normal registration.
        intent.putExtra(EmailRegisterActivity.BIND_EMAIL, getIntent().getBooleanExtra(EmailRegisterActivity.BIND_EMAIL, false));
        startActivity(intent);
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        hideLoadingDialog();
    }

    @Override
    public void onSuccess(String msg) {
        // The presenter's message is the contract text itself and replaces the view's contents.
        contractView.setText(msg);
    }

    @Override
    public void onFail(String msg) {

    }
}
