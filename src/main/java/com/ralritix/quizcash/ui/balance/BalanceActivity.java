/*
 * Shows the user's balance, lets them pay it out, and links to account setup and payment history.
 * Each resume reloads the balance, and a successful balance response then loads the account
 * details. Only that second response can re-enable the cash-out button, and only when the
 * whole-number amount is at least 100. Confirming the cash-out dialog submits the stored amount
 * with the account type, and a successful transfer reloads the balance. The amount and accountData
 * fields are the state these callbacks share; view lookups go through an id cache, and a
 * connectivity receiver lives from onCreate to onDestroy.
 */
package com.ralritix.quizcash.ui.balance;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.binding.ViewIds;
import app.rest.tasks.RestTasks;
import app.util.AnalyticsTracker;
import app.util.AppUtils;
import app.util.ImageSlideshow;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.common.MyApplication;
import com.ralritix.quizcash.common.base.BaseActivity;
import com.ralritix.quizcash.model.AccountData;
import com.ralritix.quizcash.model.CreateAccountResponse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;

public final class BalanceActivity extends BaseActivity {
    /**
     * Maps view ids to views found by findCachedView; it is created on first use.
     */
    private HashMap viewCache;
    private AccountData accountData;
    /**
     * Whole-number balance taken from the balance response. It drives the 100 threshold and the
     * transfer amount, and stays 0 until the first response.
     */
    private int amount;
    /**
     * Registered in onCreate, and nulled after unregistering in onDestroy so it is removed only
     * once.
     */
    private BroadcastReceiver transactionReceiver;
    /**
     * Frame animation on the ray image. It is rebuilt on every resume and stopped on pause.
     */
    private ImageSlideshow rayAnimator;

    /**
     * Shows a one-button alert with an empty title. When finishOnPositive is true the button also
     * closes this activity; all three callers in this class pass false, so the button only
     * dismisses.
     */
    private final void presentDialog(String message, final boolean finishOnPositive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.alert_positive_btn), new DialogInterface.OnClickListener() { 
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (finishOnPositive) {
                    BalanceActivity.this.finish();
                }
            }
        });
        builder.show();
    }

    /**
     * The dialog cannot be cancelled, so back or outside taps do not close it and the user must
     * pick a button. The positive button runs transferMoney and then dismisses; the negative
     * button only dismisses, through the shared DismissClickListener.
     */
    private final void showConfirmDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.show_alert_confirmation_to_send_money_title));
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.alert_positive_btn), new DialogInterface.OnClickListener() { 
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                BalanceActivity.this.transferMoney();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.alert_negative_btn), DismissClickListener.INSTANCE);
        builder.show();
    }

    /**
     * Submits a payout of the whole-number balance. A zero or negative amount stops here with a
     * message and no request is sent.
     */
    private final void transferMoney() {
        if (this.amount <= 0) {
            String message = getString(R.string.some_amount);
            Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.some_amount)");
            presentDialog(message, false);
            return;
        }
        showProgress();
        RestTasks restTasks = RestTasks.getInstance();
        TransferAction transferAction = new TransferAction();
        String amountText = String.valueOf(this.amount);
        // The account type is 0 when no account has loaded, and the amount is sent as a decimal
        // string: 150 becomes "150". Success runs TransferAction and failure runs
        // TransferErrorCallback.
        restTasks.submitPurchase(this, accountData != null ? accountData.getType() : 0, amountText, transferAction, new TransferErrorCallback());
    }

    private final void loadAccountDetails() {
        showProgress();
        // Cleared before the request so that a failed or empty response leaves no stale account.
        // The account button then passes null on to the next screen.
        this.accountData = null;
        RestTasks restTasks = RestTasks.getInstance();
        // Success handler for account details. It runs after the balance callback has stored the
        // amount, so getAmount already holds the fresh value.
        final class AccountLoadCallback extends Lambda implements Function1 {
            AccountLoadCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                handleResponse((CreateAccountResponse) obj);
                return Unit.INSTANCE;
            }

            public final void handleResponse(CreateAccountResponse createAccountResponse) {
                Intrinsics.checkParameterIsNotNull(createAccountResponse, "response");
                hideProgress();
                // No account exists, so the button offers to create one and cash-out stays
                // disabled whatever the balance.
                if (createAccountResponse.getData() == null) {
                    Button btnLoadFromAccount = (Button) BalanceActivity.this.findCachedView(ViewIds.btnLoadFromAccount);
                    Intrinsics.checkExpressionValueIsNotNull(btnLoadFromAccount, "btnLoadFromAccount");
                    btnLoadFromAccount.setText(BalanceActivity.this.getString(R.string.create_bank_account));
                    disableCashButton();
                    return;
                }
                setAccountData(createAccountResponse.getData());
                Button btnLoadFromAccount = (Button) BalanceActivity.this.findCachedView(ViewIds.btnLoadFromAccount);
                Intrinsics.checkExpressionValueIsNotNull(btnLoadFromAccount, "btnLoadFromAccount");
                btnLoadFromAccount.setText(BalanceActivity.this.getString(R.string.modify_account_details));
                // Cash-out needs both an account and a balance of at least 100. For example, an
                // amount of 99 leaves the button as loadBalanceData disabled it.
                if (BalanceActivity.this.getAmount() >= 100) {
                    enableCashButton();
                }
            }
        }
        restTasks.getAccountDetails(this, new AccountLoadCallback(), new AccountLoadErrorCallback());
    }

    private final void loadBalanceData() {
        showProgress();
        // Disabled up front so the button stays off until the account response allows it; a
        // failure in either request leaves it off.
        disableCashButton();
        RestTasks.getInstance().getBalance(this, new BalanceLoadCallback(), new BalanceLoadErrorCallback());
    }

    private final void setupActionBar() {
        AppCompatImageView ivActionBar = (AppCompatImageView) findCachedView(ViewIds.ivActionBar);
        Intrinsics.checkExpressionValueIsNotNull(ivActionBar, "ivActionBar");
        final class BackPressAction extends Lambda implements Function0 {
            BackPressAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                perform();
                return Unit.INSTANCE;
            }

            public final void perform() {
                onBackPressed();
            }
        }
        // Tapping the action-bar image acts like the back button, including the foreground-flag
        // update in onBackPressed.
        AppUtils.setClickWithSoundAction(ivActionBar, new BackPressAction());
        AppCompatTextView tvActionBar = (AppCompatTextView) findCachedView(ViewIds.tvActionBar);
        Intrinsics.checkExpressionValueIsNotNull(tvActionBar, "tvActionBar");
        tvActionBar.setText(getString(R.string.manage_balance));
    }

    private final void setupClickListeners() {
        Button btnCashBalance = (Button) findCachedView(ViewIds.btnCashBalance);
        Intrinsics.checkExpressionValueIsNotNull(btnCashBalance, "btnCashBalance");
        class CashoutClickAction extends Lambda implements Function0 {
            CashoutClickAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                perform();
                return Unit.INSTANCE;
            }

            public final void perform() {
                // The tap only asks for confirmation; the transfer itself starts from the dialog's
                // positive button.
                AnalyticsTracker.instance.trackEvent("Click", "Cashout Click");
                BalanceActivity balanceActivity = BalanceActivity.this;
                String message = balanceActivity.getString(R.string.show_alert_confirmation_to_send_money_message);
                Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.show_…on_to_send_money_message)");
                balanceActivity.showConfirmDialog(message);
            }
        }
        AppUtils.setClickWithSoundAction(btnCashBalance, new CashoutClickAction());
        Button btnLoadFromAccount = (Button) findCachedView(ViewIds.btnLoadFromAccount);
        Intrinsics.checkExpressionValueIsNotNull(btnLoadFromAccount, "btnLoadFromAccount");
        final class LoadAccountClickAction extends Lambda implements Function0 {
            LoadAccountClickAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                perform();
                return Unit.INSTANCE;
            }

            public final void perform() {
                Intent intent = new Intent(BalanceActivity.this, AccountActivity.class);
                // Passes the account loaded so far. It is null before the account response arrives
                // or when the user has no account.
                intent.putExtra("accountData", getAccountData());
                startActivity(intent);
            }
        }
        AppUtils.setClickWithSoundAction(btnLoadFromAccount, new LoadAccountClickAction());
        Button btnSeeTransaction = (Button) findCachedView(ViewIds.btnSeeTransaction);
        Intrinsics.checkExpressionValueIsNotNull(btnSeeTransaction, "btnSeeTransaction");
        class PaymentHistoryClickAction extends Lambda implements Function0 {
            PaymentHistoryClickAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                perform();
                return Unit.INSTANCE;
            }

            public final void perform() {
                // Opens the history screen with no extras, after logging the tap.
                AnalyticsTracker.instance.trackEvent("Click", "Payment History Click");
                startActivity(new Intent(BalanceActivity.this, BalanceTransactionActivity.class));
            }
        }
        AppUtils.setClickWithSoundAction(btnSeeTransaction, new PaymentHistoryClickAction());
        // Cash-out starts disabled until the balance and account responses allow it.
        disableCashButton();
    }

    private final void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Redraws the no-internet banner through AppUtils on each connectivity-change broadcast;
        // no other action reaches this receiver.
        this.transactionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                Intrinsics.checkParameterIsNotNull(intent, "intent");
                BalanceActivity balanceActivity = BalanceActivity.this;
                LinearLayout linearLayout = (LinearLayout) balanceActivity.findCachedView(ViewIds.linNoInternet);
                Intrinsics.checkExpressionValueIsNotNull(linearLayout, "linNoInternet");
                AppUtils.updateNoInternetView(balanceActivity, linearLayout, null);
            }
        };
        registerReceiver(this.transactionReceiver, intentFilter);
    }

    /**
     * Blocks taps and draws the button at half opacity. enableCashButton reverses exactly these
     * three settings.
     */
    private final void disableCashButton() {
        Button button = (Button) findCachedView(ViewIds.btnCashBalance);
        Intrinsics.checkExpressionValueIsNotNull(button, "btnCashBalance");
        button.setClickable(false);
        Button button2 = (Button) findCachedView(ViewIds.btnCashBalance);
        Intrinsics.checkExpressionValueIsNotNull(button2, "btnCashBalance");
        button2.setEnabled(false);
        Button button3 = (Button) findCachedView(ViewIds.btnCashBalance);
        Intrinsics.checkExpressionValueIsNotNull(button3, "btnCashBalance");
        button3.setAlpha(0.5f);
    }

    private final void enableCashButton() {
        Button button = (Button) findCachedView(ViewIds.btnCashBalance);
        Intrinsics.checkExpressionValueIsNotNull(button, "btnCashBalance");
        button.setClickable(true);
        Button button2 = (Button) findCachedView(ViewIds.btnCashBalance);
        Intrinsics.checkExpressionValueIsNotNull(button2, "btnCashBalance");
        button2.setEnabled(true);
        Button button3 = (Button) findCachedView(ViewIds.btnCashBalance);
        Intrinsics.checkExpressionValueIsNotNull(button3, "btnCashBalance");
        button3.setAlpha(1.0f);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the app-wide flag records that the app is no longer in
        // the foreground.
        super.onBackPressed();
        MyApplication application = MyApplication.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(application, "MyApplication.getInstance()");
        application.setInForeground(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        // The receiver and the view wiring are set up once here; the data load happens in
        // onResume, so it repeats on every return to this screen.
        registerConnectivityReceiver();
        setupActionBar();
        setupClickListeners();
    }

    /**
     * Finds a view once and keeps it in viewCache. A null result is stored too, but get then
     * returns null, so the next call searches the layout again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws for a receiver that is not registered, so the null check and
        // reset keep it to a single call.
        if (transactionReceiver != null) {
            unregisterReceiver(transactionReceiver);
            this.transactionReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the animation and blanks the ray image while paused; onResume builds a new
        // slideshow.
        if (rayAnimator != null) {
            rayAnimator.stop();
        }
        ((AppCompatImageView) findCachedView(ViewIds.ivRay)).setImageResource(android.R.color.transparent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the account or history screen refreshes the
        // balance, the account state and the cash button.
        loadBalanceData();
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Balance Management Screen", "Balance Management Screen");
        AnalyticsTracker.instance.trackScreen("Balance Management Screen");
        // Builds a fresh slideshow each resume. If create returns null, the null checks skip
        // adding frames and starting, so no animation runs.
        this.rayAnimator = ImageSlideshow.create((AppCompatImageView) findCachedView(ViewIds.ivRay));
        if (rayAnimator != null) {
            rayAnimator.addFrames(AppUtils.getBackFrames(), 50);
        }
        if (rayAnimator != null) {
            rayAnimator.start();
        }
    }

    public final int getAmount() {
        return this.amount;
    }

    public final AccountData getAccountData() {
        return this.accountData;
    }

    public final void setAccountData(AccountData data) {
        this.accountData = data;
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * An account load failure only hides progress. The button label and cash button keep their
     * state, and accountData stays null.
     */
    final class AccountLoadErrorCallback extends Lambda implements Function2 {
        AccountLoadErrorCallback() {
            super(2);
        }

        @Override
        public Object invoke(Object o1, Object o2) {
            handleError((String) o1, (String) o2);
            return Unit.INSTANCE;
        }

        public final void handleError(String errorCode, String errorMessage) {
            Intrinsics.checkParameterIsNotNull(errorCode, "<anonymous parameter 0>");
            Intrinsics.checkParameterIsNotNull(errorMessage, "<anonymous parameter 1>");
            hideProgress();
        }
    }

    /**
     * A transfer failure shows the message passed by RestTasks. The amount and the button are left
     * as they were, so the user can try again.
     */
    final class TransferErrorCallback extends Lambda implements Function2 {
        TransferErrorCallback() {
            super(2);
        }

        @Override
        public Object invoke(Object o1, Object o2) {
            handleError((String) o1, (String) o2);
            return Unit.INSTANCE;
        }

        public final void handleError(String errorCode, String message) {
            Intrinsics.checkParameterIsNotNull(errorCode, "<anonymous parameter 0>");
            Intrinsics.checkParameterIsNotNull(message, "msg");
            hideProgress();
            presentDialog(message, false);
        }
    }

    /**
     * On transfer success it confirms to the user, then reloads the balance so the new amount and
     * button state come from the server.
     */
    final class TransferAction extends Lambda implements Function0 {
        TransferAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            perform();
            return Unit.INSTANCE;
        }

        public final void perform() {
            hideProgress();
            BalanceActivity balanceActivity = BalanceActivity.this;
            String message = balanceActivity.getString(R.string.balance_transfer);
            Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.balance_transfer)");
            balanceActivity.presentDialog(message, false);
            loadBalanceData();
        }
    }

    /**
     * Shared stateless listener that only dismisses the dialog; one instance serves every dialog.
     */
    static final class DismissClickListener implements DialogInterface.OnClickListener {
        public static final DismissClickListener INSTANCE = new DismissClickListener();

        DismissClickListener() {
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * A balance load failure only hides progress. The cash button stays disabled from
     * loadBalanceData, and the balance text stays as it was.
     */
    final class BalanceLoadErrorCallback extends Lambda implements Function2 {
        BalanceLoadErrorCallback() {
            super(2);
        }

        @Override
        public Object invoke(Object o1, Object o2) {
            handleError((String) o1, (String) o2);
            return Unit.INSTANCE;
        }

        public final void handleError(String errorCode, String errorMessage) {
            Intrinsics.checkParameterIsNotNull(errorCode, "<anonymous parameter 0>");
            Intrinsics.checkParameterIsNotNull(errorMessage, "<anonymous parameter 1>");
            hideProgress();
        }
    }

    final class BalanceLoadCallback extends Lambda implements Function1 {
        BalanceLoadCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            handleAmount((String) obj);
            return Unit.INSTANCE;
        }

        /**
         * The value is parsed as a float and truncated toward zero, so "123.75" becomes 123 and
         * displays as "$ 123.00". A non-numeric value makes parseFloat throw NumberFormatException
         * before anything is shown.
         */
        public final void handleAmount(String value) {
            Intrinsics.checkParameterIsNotNull(value, "value");
            setAmount((int) Float.parseFloat(value));
            TextView textView = (TextView) findCachedView(ViewIds.txtBalance);
            Intrinsics.checkExpressionValueIsNotNull(textView, "txtBalance");
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            // Locale.US keeps a dot as the decimal separator, whatever the device locale.
            Locale locale = Locale.US;
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.US");
            Object[] args = {Float.valueOf((float) BalanceActivity.this.getAmount())};
            String format = String.format(locale, "%.2f", Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(locale, format, *args)");
            textView.setText("$ " + format);
            // The account request is chained only after a balance arrives, because its enable
            // check reads the amount just stored.
            loadAccountDetails();
        }
    }
}
