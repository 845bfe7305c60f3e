/*
 * Drives a home-screen event banner: a countdown timer, the next event's time and prize, a
 * game-ready join button with a spinner, and calendar and reminder icons. Views are fetched by id
 * from one container view through findCachedView, which memoizes lookups in a map. Two styles,
 * idle and event-started, recolour the banner and record countDownState. setTitleVisible later
 * reads that state to choose between the text title and the image title. Several steps act only
 * when the host activity is a QuizProfileActivity, which is asked to resize its layouts or join a
 * game. The wrapper methods at the end forward to the state methods under other names.
 */
package com.ralritix.quizcash.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ralritix.quizcash.R;

import app.binding.ViewIds;
import app.prefs.Preferences;
import app.util.AnalyticsTracker;
import app.util.AppUtils;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.android.extensions.LayoutContainer;

/**
 * Methods here set visibility, colours and text directly and keep no model of the banner apart
 * from countDownState, so the view tree itself is the state; syncCountDownWithProfile, for
 * example, decides by reading the timer's current visibility.
 */
public final class EventBannerController implements LayoutContainer {
    /**
     * Holds 0 after showIdleStyle (and by default) and 1 after showEventStartedStyle;
     * setTitleVisible leaves both title views untouched for any other value, though no shown code
     * assigns one.
     */
    private int countDownState;

    /**
     * Raw map from a boxed resource id to its View, created lazily on the first lookup.
     */
    private HashMap viewCache;
    /**
     * Source of colours and strings, target of runOnUiThread and startActivity, and checked with
     * instanceof before the resize and join calls.
     */
    private final Activity activity;
    /**
     * Root searched by findViewById, handed out through getContainerView.
     */
    private final View containerView;

    /**
     * Returns the view for resId, trying the cache first and falling back to
     * containerView.findViewById. Callers cast the result to a concrete widget class, so an id
     * paired with the wrong class fails at the call site with ClassCastException; most callers
     * also dereference it without a null check, enableReadyButton being the exception.
     */
    public View findCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int is boxed to an Integer key; a miss and a stored null both come back as null
        // here, so an id that findViewById could not find is looked up again on every call.
        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = this.getContainerView();
            // A null container ends the lookup without touching the cache.
            if (view == null) {
                return null;
            }

            View viewById = view.findViewById(resId);

            // Stored even when null, so the map holds at most one entry per distinct id asked for.
            this.viewCache.put(resId, viewById);
            view = viewById;
        }

        return view;
    }

    /**
     * No views are touched here; the first lookup happens on the first state call, so
     * containerView must already hold the inflated banner by then.
     */
    public EventBannerController(final Activity activity, View containerView) {
        super();

        this.activity = activity;
        this.containerView = containerView;
    }

    //region ================== View State API ==================

    /** Grand event style: highlighted time banner and countdown. */
    public final void showEventStartedStyle() {
        // Event-started style; every view changed here is set back by showIdleStyle, so the two
        // methods must stay in step when a view is added to either.
        final LinearLayout llEventTime = (LinearLayout) this.findCachedView(ViewIds.llEventTime);
        llEventTime.setBackgroundResource(R.drawable.bg_event_time_banner);
        // Recorded so that a later setTitleVisible(true) repeats the title swap below: state 1
        // shows imgCountDownTitle and hides tvCountDownTitle.
        this.countDownState = 1;
        final AppCompatTextView tvCountDownTitle = (AppCompatTextView) this.findCachedView(ViewIds.tvCountDownTitle);
        tvCountDownTitle.setVisibility(View.GONE);
        final ImageView imgCountDownTitle = (ImageView) this.findCachedView(ViewIds.imgCountDownTitle);
        imgCountDownTitle.setVisibility(View.VISIBLE);
        final AppCompatTextView tvGameIsStarted = (AppCompatTextView) this.findCachedView(ViewIds.tvGameIsStarted);
        tvGameIsStarted.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
        final AppCompatTextView tvNextEventTime = (AppCompatTextView) this.findCachedView(ViewIds.tvNextEventTime);
        tvNextEventTime.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));

        final ImageView imgEndStars = (ImageView) this.findCachedView(ViewIds.imgEndStars);
        // MULTIPLY tints the star images toward this colour instead of replacing their pixels;
        // showIdleStyle removes the filter by passing null.
        imgEndStars.setColorFilter(ContextCompat.getColor(activity, R.color.yellow_F5CC8F), android.graphics.PorterDuff.Mode.MULTIPLY);

        final ImageView imgStartStars = (ImageView) this.findCachedView(ViewIds.imgStartStars);
        imgStartStars.setColorFilter(ContextCompat.getColor(activity, R.color.yellow_F5CC8F), android.graphics.PorterDuff.Mode.MULTIPLY);

        final AppCompatTextView tvNextEventPrize = (AppCompatTextView) this.findCachedView(ViewIds.tvNextEventPrize);
        tvNextEventPrize.setTextColor(ContextCompat.getColor(activity, R.color.blue_BDEAFD));

        final AppCompatTextView tvCountDownHours = (AppCompatTextView) this.findCachedView(ViewIds.tvCountDownHours);
        tvCountDownHours.setBackgroundResource(R.drawable.bg_grand_countdown_timer);
        final AppCompatTextView tvCountDownMinutes = (AppCompatTextView) this.findCachedView(ViewIds.tvCountDownMinutes);
        tvCountDownMinutes.setBackgroundResource(R.drawable.bg_grand_countdown_timer);
        final AppCompatTextView tvCountDownSeconds = (AppCompatTextView) this.findCachedView(ViewIds.tvCountDownSeconds);
        tvCountDownSeconds.setBackgroundResource(R.drawable.bg_grand_countdown_timer);

        final AppCompatTextView txtColon1 = (AppCompatTextView) this.findCachedView(ViewIds.txtColon1);
        txtColon1.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
        final AppCompatTextView txtColon2 = (AppCompatTextView) this.findCachedView(ViewIds.txtColon2);
        txtColon2.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));

        // The info icon is shown only in this style; showIdleStyle and setGameStartedLayout(true)
        // hide it.
        final ImageView imgInfo = (ImageView) this.findCachedView(ViewIds.imgInfo);
        imgInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the reminder icon to a boolean preference named by key: its selected state mirrors the
     * stored value, and each click flips it, logs it and writes it back.
     */
    public final void bindNotificationToggle(final String key) {
        // Reads false when the key has never been written, so the icon starts unselected.
        final boolean isSelected = Preferences.INSTANCE.getBoolean(key, false);

        final AppCompatImageView ivShowNotificationEnabled = (AppCompatImageView) this.findCachedView(ViewIds.ivShowNotificationEnabled);
        ivShowNotificationEnabled.setSelected(isSelected);

        final AppCompatImageView ivShowNotificationEnabled2 = (AppCompatImageView) this.findCachedView(ViewIds.ivShowNotificationEnabled);
        // The listener captures key, so every click it handles writes to the key given in this
        // call.
        AppUtils.setClickWithSound(ivShowNotificationEnabled2, new Function0<Unit>() {

            @Override
            public Unit invoke() {
                final AppCompatImageView ivShowNotificationEnabled = (AppCompatImageView) EventBannerController.this.findCachedView(ViewIds.ivShowNotificationEnabled);
                final AppCompatImageView ivShowNotificationEnabled2 = (AppCompatImageView) EventBannerController.this.findCachedView(ViewIds.ivShowNotificationEnabled);
                // All lookups return the same cached view, so this flips its selected flag: true
                // becomes false and false becomes true.
                ivShowNotificationEnabled.setSelected(!ivShowNotificationEnabled2.isSelected());

                final AppCompatImageView ivShowNotificationEnabled3 = (AppCompatImageView) EventBannerController.this.findCachedView(ViewIds.ivShowNotificationEnabled);
                final AnalyticsTracker analyticsTracker = AnalyticsTracker.instance;
                String label = "Enable Notification Click";
                // The label follows the state after the flip; a click that turns selection on logs
                // "Enable Notification Click".
                if (!ivShowNotificationEnabled3.isSelected()) {
                    label = "Disable Notification Click";
                }

                analyticsTracker.trackEvent("Click", label);

                // Persists the new state, so the value read at the next bind matches the user's
                // last choice.
                Preferences.INSTANCE.putBoolean(key, ivShowNotificationEnabled3.isSelected());
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Both strings go into format resources. For example, "8 PM" fills the next-event-time
     * template, while prize fills the prize template.
     */
    public final void setNextEventInfo(final String time, final String prize) {
        // Only the text is set here; whether these views are visible is left to
        // setGameStartedLayout and resetToNextEvent.
        final AppCompatTextView tvNextEventTime = (AppCompatTextView) this.findCachedView(ViewIds.tvNextEventTime);
        tvNextEventTime.setText(this.activity.getString(R.string.text_next_event_time, time));
        final AppCompatTextView tvNextEventPrize = (AppCompatTextView) this.findCachedView(ViewIds.tvNextEventPrize);
        tvNextEventPrize.setText(this.activity.getString(R.string.text_next_event_prize, prize));
    }

    /**
     * Called with already formatted parts such as "01", "05", "09"; switches the banner back to
     * countdown mode before writing them.
     */
    public final void updateCountDown(final String hours, final String minutes, final String seconds) {
        // Must run before setCountDownTimerVisible(true), because it compares the timer's current
        // visibility; once the timer is shown its GONE check fails and no resize happens.
        syncCountDownWithProfile(false);
        setCountDownTimerVisible(true);
        setTitleVisible(true);
        setGameStartedLayout(false);
        // Each part is set with setText and set again after clearFocus with setTextKeepState,
        // which replaces the text while keeping the view's selection state.
        final AppCompatTextView tvCountDownHours = (AppCompatTextView) this.findCachedView(ViewIds.tvCountDownHours);
        tvCountDownHours.setText(hours);
        final AppCompatTextView tvCountDownMinutes = (AppCompatTextView) this.findCachedView(ViewIds.tvCountDownMinutes);
        tvCountDownMinutes.setText(minutes);
        final AppCompatTextView tvCountDownSeconds = (AppCompatTextView) this.findCachedView(ViewIds.tvCountDownSeconds);
        tvCountDownSeconds.setText(seconds);
        ((AppCompatTextView) this.findCachedView(ViewIds.tvCountDownHours)).clearFocus();
        ((AppCompatTextView) this.findCachedView(ViewIds.tvCountDownHours)).setTextKeepState(hours);
        ((AppCompatTextView) this.findCachedView(ViewIds.tvCountDownMinutes)).clearFocus();
        ((AppCompatTextView) this.findCachedView(ViewIds.tvCountDownMinutes)).setTextKeepState(minutes);
        ((AppCompatTextView) this.findCachedView(ViewIds.tvCountDownSeconds)).clearFocus();
        ((AppCompatTextView) this.findCachedView(ViewIds.tvCountDownSeconds)).setTextKeepState(seconds);
    }

    /**
     * Asks a QuizProfileActivity host to resize only when the timer is about to change visibility:
     * aboutToHide true needs it currently VISIBLE, false needs it currently GONE. Example: timer
     * GONE, updateCountDown passes false, so resizeHomeLayouts runs; on the next tick the timer is
     * VISIBLE and the call returns early. An INVISIBLE timer never triggers a resize, and any
     * other host does nothing.
     */
    public final void syncCountDownWithProfile(final boolean aboutToHide) {
        if (activity instanceof QuizProfileActivity) {
            if (aboutToHide) {
                final View linCountDownTimer = this.findCachedView(ViewIds.linCountDownTimer);
                if (linCountDownTimer.getVisibility() != View.VISIBLE) {
                    return;
                }
            } else {
                final View linCountDownTimer = this.findCachedView(ViewIds.linCountDownTimer);
                if (linCountDownTimer.getVisibility() != View.GONE) {
                    return;
                }
            }
            ((QuizProfileActivity) activity).resizeHomeLayouts();
        }
    }

    public final void showIdleStyle() {
        // Idle style, the reverse of showEventStartedStyle: plain background, text title, default
        // colours, unfiltered stars, hidden info icon and regular timer backgrounds.
        final LinearLayout llEventTime = (LinearLayout) this.findCachedView(ViewIds.llEventTime);
        llEventTime.setBackgroundResource(R.drawable.rounded_edit_text);
        // Keeps the title swap below consistent with what setTitleVisible(true) does for state 0.
        this.countDownState = 0;
        final AppCompatTextView tvCountDownTitle = (AppCompatTextView) this.findCachedView(ViewIds.tvCountDownTitle);
        tvCountDownTitle.setVisibility(View.VISIBLE);
        final ImageView imgCountDownTitle = (ImageView) this.findCachedView(ViewIds.imgCountDownTitle);
        imgCountDownTitle.setVisibility(View.GONE);
        ((AppCompatTextView) this.findCachedView(ViewIds.tvGameIsStarted)).setTextColor(ContextCompat.getColor(activity, R.color.colorText));
        ((AppCompatTextView) this.findCachedView(ViewIds.tvNextEventTime)).setTextColor(ContextCompat.getColor(activity, R.color.colorText));
        ((ImageView) this.findCachedView(ViewIds.imgEndStars)).setColorFilter(null);
        ((ImageView) this.findCachedView(ViewIds.imgStartStars)).setColorFilter(null);
        ((AppCompatTextView) this.findCachedView(ViewIds.tvNextEventPrize)).setTextColor(ContextCompat.getColor(activity, R.color.colorRed));

        final ImageView imgInfo = (ImageView) this.findCachedView(ViewIds.imgInfo);
        imgInfo.setVisibility(View.GONE);
        ((AppCompatTextView) this.findCachedView(ViewIds.tvCountDownHours)).setBackgroundResource(R.drawable.bg_countdown_timer);
        ((AppCompatTextView) this.findCachedView(ViewIds.tvCountDownMinutes)).setBackgroundResource(R.drawable.bg_countdown_timer);
        ((AppCompatTextView) this.findCachedView(ViewIds.tvCountDownSeconds)).setBackgroundResource(R.drawable.bg_countdown_timer);

        ((AppCompatTextView) this.findCachedView(ViewIds.txtColon1)).setTextColor(ContextCompat.getColor(activity, R.color.voilet_6F779C));
        ((AppCompatTextView) this.findCachedView(ViewIds.txtColon2)).setTextColor(ContextCompat.getColor(activity, R.color.voilet_6F779C));
    }

    /**
     * Switches to the game-ready layout and wires the join button to pass id to joinGame; outside
     * a QuizProfileActivity nothing changes, not even the layout.
     */
    public final void showGameReady(final int id) {
        if (activity instanceof QuizProfileActivity) {
            // Called with true while the timer is still in its old state, so the resize fires only
            // if the timer is VISIBLE before being hidden.
            syncCountDownWithProfile(true);
            setCountDownTimerVisible(false);
            setTitleVisible(false);
            setGameStartedLayout(true);

            final AppCompatTextView bnGameIsReady = (AppCompatTextView) this.findCachedView(ViewIds.bnGameIsReady);

            // id is captured by the listener; the cast inside relies on the instanceof check
            // above, which holds for good because the activity field is final.
            AppUtils.setClickWithSound(bnGameIsReady, new Function0<Unit>() {

                @Override
                public Unit invoke() {
                    ((QuizProfileActivity) EventBannerController.this.getActivity()).joinGame(id);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Switches between the next-event info and the game-is-ready layout.
     */
    public final void setGameStartedLayout(final boolean isReady) {
        // true hides the next-event text and both star images, shows the ready layout and also
        // resets background, started-text colour and info icon to idle values without changing
        // countDownState; false only reverses the visibility and leaves colours as they are.
        if (isReady) {
            final AppCompatTextView tvNextEventTime = (AppCompatTextView) this.findCachedView(ViewIds.tvNextEventTime);
            tvNextEventTime.setVisibility(View.GONE);
            final AppCompatTextView tvNextEventPrize = (AppCompatTextView) this.findCachedView(ViewIds.tvNextEventPrize);
            tvNextEventPrize.setVisibility(View.GONE);
            final ImageView imgStartStars = (ImageView) this.findCachedView(ViewIds.imgStartStars);
            imgStartStars.setVisibility(View.GONE);
            final ImageView imgEndStars = (ImageView) this.findCachedView(ViewIds.imgEndStars);
            imgEndStars.setVisibility(View.GONE);
            final AppCompatTextView tvGameIsStarted = (AppCompatTextView) this.findCachedView(ViewIds.tvGameIsStarted);
            tvGameIsStarted.setVisibility(View.VISIBLE);

            final RelativeLayout rlGameIsReady = (RelativeLayout) this.findCachedView(ViewIds.rlGameIsReady);
            rlGameIsReady.setVisibility(View.VISIBLE);

            // Same background as showIdleStyle, so a grand-event banner loses its highlight while
            // the join button is up.
            final LinearLayout llEventTime = (LinearLayout) this.findCachedView(ViewIds.llEventTime);
            llEventTime.setBackgroundResource(R.drawable.rounded_edit_text);

            final AppCompatTextView tvGameIsStarted1 = (AppCompatTextView) this.findCachedView(ViewIds.tvGameIsStarted);
            tvGameIsStarted1.setTextColor(ContextCompat.getColor(activity, R.color.colorText));

            final ImageView imgInfo = (ImageView) this.findCachedView(ViewIds.imgInfo);
            imgInfo.setVisibility(View.GONE);
            return;
        }

        final AppCompatTextView tvNextEventTime = (AppCompatTextView) this.findCachedView(ViewIds.tvNextEventTime);
        tvNextEventTime.setVisibility(View.VISIBLE);
        final AppCompatTextView tvNextEventPrize = (AppCompatTextView) this.findCachedView(ViewIds.tvNextEventPrize);
        tvNextEventPrize.setVisibility(View.VISIBLE);
        final ImageView imgStartStars = (ImageView) this.findCachedView(ViewIds.imgStartStars);
        imgStartStars.setVisibility(View.VISIBLE);
        final ImageView imgEndStars = (ImageView) this.findCachedView(ViewIds.imgEndStars);
        imgEndStars.setVisibility(View.VISIBLE);
        final AppCompatTextView tvGameIsStarted = (AppCompatTextView) this.findCachedView(ViewIds.tvGameIsStarted);
        tvGameIsStarted.setVisibility(View.GONE);
        final RelativeLayout rlGameIsReady = (RelativeLayout) this.findCachedView(ViewIds.rlGameIsReady);
        rlGameIsReady.setVisibility(View.GONE);
    }

    public final void enableReadyButton() {
        // Posted to the UI thread, so this may be called from a background thread; the null check
        // covers a missing container or id, for which findCachedView returns null. This is the
        // shown way the button is re-enabled after setLoadingState(true).
        activity.runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                final AppCompatTextView bnGameIsReady = (AppCompatTextView) EventBannerController.this.findCachedView(ViewIds.bnGameIsReady);
                if (bnGameIsReady != null) {
                    bnGameIsReady.setEnabled(true);
                }
            }
        });
    }

    public final void setTitleVisible(final boolean visible) {
        if (visible) {
            // With visible true, shows whichever title the current style uses and hides the other;
            // with false, hides only that one title. Example: after showEventStartedStyle the
            // state is 1, so true shows imgCountDownTitle and hides tvCountDownTitle.
            final int state = this.countDownState;
            if (state == 0) {
                final AppCompatTextView tvCountDownTitle = (AppCompatTextView) this.findCachedView(ViewIds.tvCountDownTitle);
                tvCountDownTitle.setVisibility(View.VISIBLE);
                final ImageView imgCountDownTitle = (ImageView) this.findCachedView(ViewIds.imgCountDownTitle);
                imgCountDownTitle.setVisibility(View.GONE);
                return;
            } else if (state != 1) {
                return;
            } else {
                final AppCompatTextView tvCountDownTitle = (AppCompatTextView) this.findCachedView(ViewIds.tvCountDownTitle);
                tvCountDownTitle.setVisibility(View.GONE);
                final ImageView imgCountDownTitle = (ImageView) this.findCachedView(ViewIds.imgCountDownTitle);
                imgCountDownTitle.setVisibility(View.VISIBLE);
                return;
            }
        }

        // Reached only when visible is false, since every branch of the true case returns.
        final int state = this.countDownState;
        if (state == 0) {
            final AppCompatTextView tvCountDownTitle = (AppCompatTextView) this.findCachedView(ViewIds.tvCountDownTitle);
            tvCountDownTitle.setVisibility(View.GONE);
        } else if (state != 1) {
        } else {
            final ImageView imgCountDownTitle = (ImageView) this.findCachedView(ViewIds.imgCountDownTitle);
            imgCountDownTitle.setVisibility(View.GONE);
        }

    }

    //endregion

    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Uses GONE rather than INVISIBLE, which syncCountDownWithProfile relies on: its false branch
     * resizes only from GONE.
     */
    public final void setCountDownTimerVisible(final boolean visible) {
        final View linCountDownTimer = this.findCachedView(ViewIds.linCountDownTimer);
        linCountDownTimer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Reveals both the calendar and reminder icons but attaches a click only to the calendar; the
     * reminder click comes from bindNotificationToggle.
     */
    public final void showCalendarButton() {
        final AppCompatImageView ivShowCalender = (AppCompatImageView) this.findCachedView(ViewIds.ivShowCalender);
        ivShowCalender.setVisibility(View.VISIBLE);

        final AppCompatImageView ivShowNotificationEnabled = (AppCompatImageView) this.findCachedView(ViewIds.ivShowNotificationEnabled);
        ivShowNotificationEnabled.setVisibility(View.VISIBLE);

        final AppCompatImageView ivShowCalender2 = (AppCompatImageView) this.findCachedView(ViewIds.ivShowCalender);
        AppUtils.setClickWithSound(ivShowCalender2, new Function0<Unit>() {

            @Override
            public Unit invoke() {
                AnalyticsTracker.instance.trackEvent("Click", "Calendar Click");
                // Opens EventCalenderActivity from the host activity after the click has been
                // logged.
                final Intent intent = new Intent(EventBannerController.this.getActivity(), EventCalenderActivity.class);

                EventBannerController.this.getActivity().startActivity(intent);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Toggles the whole star row; setGameStartedLayout toggles the individual star images and
     * leaves this row alone.
     */
    public final void setStarsVisible(final boolean visible) {
        final LinearLayout linStars = (LinearLayout) this.findCachedView(ViewIds.linStars);
        linStars.setVisibility(visible ? View.VISIBLE: View.GONE);
    }

    /**
     * Restores the idle next-event banner; unlike setGameStartedLayout(false) it also shows
     * linStars and resets colours, background and countDownState to 0.
     */
    public final void resetToNextEvent() {
        showIdleStyle();
        final AppCompatTextView tvNextEventTime = (AppCompatTextView) this.findCachedView(ViewIds.tvNextEventTime);
        tvNextEventTime.setVisibility(View.VISIBLE);
        final AppCompatTextView tvNextEventPrize = (AppCompatTextView) this.findCachedView(ViewIds.tvNextEventPrize);
        tvNextEventPrize.setVisibility(View.VISIBLE);
        final ImageView imgStartStars = (ImageView) this.findCachedView(ViewIds.imgStartStars);
        imgStartStars.setVisibility(View.VISIBLE);
        final ImageView imgEndStars = (ImageView) this.findCachedView(ViewIds.imgEndStars);
        imgEndStars.setVisibility(View.VISIBLE);
        final LinearLayout linStars = (LinearLayout) this.findCachedView(ViewIds.linStars);
        linStars.setVisibility(View.VISIBLE);
        final AppCompatTextView tvGameIsStarted = (AppCompatTextView) this.findCachedView(ViewIds.tvGameIsStarted);
        tvGameIsStarted.setVisibility(View.GONE);
        final RelativeLayout rlGameIsReady = (RelativeLayout) this.findCachedView(ViewIds.rlGameIsReady);
        rlGameIsReady.setVisibility(View.GONE);
    }

    /**
     * true shows the spinner and blanks and disables the join button; false restores the button
     * label and hides the spinner but leaves the button disabled, so enableReadyButton must follow
     * to make it clickable again.
     */
    public final void setLoadingState(final boolean isLoading) {
        if (isLoading) {
            final ProgressBar prsBar = (ProgressBar) this.findCachedView(ViewIds.prsBar);
            prsBar.setVisibility(View.VISIBLE);
            final AppCompatTextView bnGameIsReady = (AppCompatTextView) this.findCachedView(ViewIds.bnGameIsReady);
            bnGameIsReady.setText("");
            final AppCompatTextView appCompatTextView2 = (AppCompatTextView) this.findCachedView(ViewIds.bnGameIsReady);
            appCompatTextView2.setEnabled(false);
            return;
        }

        final AppCompatTextView bnGameIsReady = (AppCompatTextView) this.findCachedView(ViewIds.bnGameIsReady);
        bnGameIsReady.setText(this.activity.getText(R.string.game_is_started));
        final ProgressBar prsBar = (ProgressBar) this.findCachedView(ViewIds.prsBar);
        prsBar.setVisibility(View.GONE);
    }

    //region ================== Names QuizProfileActivity calls ==================

    public final void setCountDownVisible(final boolean visible) {
        // Goes straight to setCountDownTimerVisible and skips syncCountDownWithProfile, so this
        // path never resizes the profile layouts.
        setCountDownTimerVisible(visible);
    }

    /** Shows or hides the game-is-ready layout (its join button and spinner). */
    public final void setGameReadyVisible(final boolean visible) {
        this.findCachedView(ViewIds.rlGameIsReady).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the join button of the game-is-ready layout. */
    public final void setJoinVisible(final boolean visible) {
        this.findCachedView(ViewIds.bnGameIsReady).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setJoiningState(final boolean joining) {
        // Joining maps to loading: true shows the spinner and disables the join button.
        setLoadingState(joining);
    }

    public final void setNextEventTime(final String time, final String prize) {
        // Same as the two-argument setNextEventInfo; the one-argument overload of that name binds
        // the reminder toggle instead.
        setNextEventInfo(time, prize);
    }

    /** The event's reminder toggle, kept in Preferences under the event's key. */
    public final void setNextEventInfo(final String eventKey) {
        bindNotificationToggle(eventKey);
    }

    /** Event type 1 (grand event). */
    public final void showEventTypeOne() {
        // Also sets countDownState to 1, which later setTitleVisible calls follow.
        showEventStartedStyle();
    }

    /** Event type 0 (regular event). */
    public final void showEventTypeZero() {
        showIdleStyle();
    }

    public final void refreshBanner() {
        // Full reset to the idle next-event banner, countDownState 0 included.
        resetToNextEvent();
    }

    //endregion

    @Override
    public View getContainerView() {
        // findCachedView reads the root through this method rather than the field.
        return this.containerView;
    }
}
