/*
 * Runs a one-shot slot-machine reveal of three prizes. Tapping the pull button disables it and
 * starts a chain of Handler posts: the lever images switch to centre, then bottom, then top. When
 * the bottom frame shows, the three gift images start a looping vertical slide, and every repeat
 * swaps each gift to a different random help icon. Three seconds later the spin is cleared, the
 * real prize types are read from the launching intent's JSON extra and drawn, and the activity
 * finishes three seconds after that. The animating flag blocks a second spin while one runs.
 */
package com.ralritix.quizcash.ui.AdMob;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralritix.quizcash.R;

import app.binding.ViewIds;
import app.util.AppUtils;

import java.util.HashMap;
import java.util.Random;

import kotlin.Unit;

import org.json.JSONObject;

public final class ShuffleActivity extends AppCompatActivity {
    /**
     * True from the start of the gift spin until stopGiftSpin; while set, startHandleSequence and
     * startGiftSpin return at once, so repeated calls cannot stack animations or extra delayed
     * prize reveals.
     */
    private boolean animating;
    private HashMap viewCache;

    // Swaps the icon for a random one other than the current tag (1 skip, 2 half, 3 life, 4 sculpture)
    private final void setRandomHelpIcon(AppCompatImageView appCompatImageView) {
        Integer tag;
        int[] choices = null;
        // Each branch parses the current tag as text, so the tag must be one of 1 to 4;
        // startGiftSpin seeds the gifts with 1, 2 and 3 before the first repeat reaches here, and
        // later calls only write codes in that range.
        if (Integer.parseInt(String.valueOf(appCompatImageView != null ? appCompatImageView.getTag() : null)) == 1) {
            choices = new int[]{2, 3, 4};
        } else if (Integer.parseInt(String.valueOf(appCompatImageView != null ? appCompatImageView.getTag() : null)) == 2) {
            choices = new int[]{1, 3, 4};
        } else if (Integer.parseInt(String.valueOf(appCompatImageView != null ? appCompatImageView.getTag() : null)) == 3) {
            choices = new int[]{1, 2, 4};
        } else if (Integer.parseInt(String.valueOf(appCompatImageView != null ? appCompatImageView.getTag() : null)) == 4) {
            choices = new int[]{1, 2, 3};
        }
        // Each choice list leaves out the current code, so for tag 2 the pick at index 0, 1 or 2
        // of {1, 3, 4} makes the icon visibly change on every repeat.
        int index = new Random().nextInt(choices != null ? choices.length : 0);
        if (choices != null) {
            boolean isSkip = choices[index] == 1;
            int skipIcon = R.mipmap.quiz_cash_help_skip;

            if (isSkip) {
                if (appCompatImageView != null) {
                    appCompatImageView.setImageResource(skipIcon);
                }
                if (appCompatImageView == null) {
                    return;
                }
                // The tag is written together with the image so the next repeat excludes the icon
                // now shown.
                tag = Integer.valueOf(1);
                appCompatImageView.setTag(tag);
            } else if (choices[index] == 2) {
                if (appCompatImageView != null) {
                    appCompatImageView.setImageResource(R.mipmap.quiz_cash_help_2_2);
                }
                if (appCompatImageView == null) {
                    return;
                }
                tag = Integer.valueOf(2);
                appCompatImageView.setTag(tag);
            } else if (choices[index] == 3) {
                if (appCompatImageView != null) {
                    appCompatImageView.setImageResource(R.mipmap.quiz_cash_help_life);
                }
                if (appCompatImageView == null) {
                    return;
                }
                tag = Integer.valueOf(3);
                appCompatImageView.setTag(tag);
            } else if (choices[index] == 4) {
                if (appCompatImageView != null) {
                    appCompatImageView.setImageResource(R.drawable.ic_sclupture);
                }
                if (appCompatImageView == null) {
                    return;
                }
                tag = Integer.valueOf(4);
                appCompatImageView.setTag(tag);
            }
        }
    }

    // Maps a prize type to its icon; the tag uses the same codes as setRandomHelpIcon
    private final void setPrizeIcon(AppCompatImageView appCompatImageView, int prizeType) {
        Integer tag;
        // Prize types and icon codes differ: type 2 gives the life icon with tag 3, type 3 the
        // skip icon with tag 1, and type 4 the code-2 icon with tag 2; for example, prizeType 3
        // ends with the skip image and tag 1.
        if (prizeType == 2) {
            if (appCompatImageView != null) {
                appCompatImageView.setImageResource(R.mipmap.quiz_cash_help_life);
            }
            if (appCompatImageView == null) {
                return;
            }
            tag = Integer.valueOf(3);
            appCompatImageView.setTag(tag);
        } else if (prizeType == 3) {
            if (appCompatImageView != null) {
                appCompatImageView.setImageResource(R.mipmap.quiz_cash_help_skip);
            }
            if (appCompatImageView == null) {
                return;
            }
            tag = Integer.valueOf(1);
            appCompatImageView.setTag(tag);
        } else if (prizeType == 4) {
            if (appCompatImageView != null) {
                appCompatImageView.setImageResource(R.mipmap.quiz_cash_help_2_2);
            }
            if (appCompatImageView == null) {
                return;
            }
            tag = Integer.valueOf(2);
            appCompatImageView.setTag(tag);
        } else {
            if (appCompatImageView != null) {
                appCompatImageView.setImageResource(R.drawable.ic_sclupture);
            }
            if (appCompatImageView == null) {
                return;
            }
            tag = Integer.valueOf(4);
            appCompatImageView.setTag(tag);
        }
    }

    private final void startHandleSequence() {
        // Ignored while a spin runs; the pull button is also disabled before this is called.
        if (!animating) {
            new Handler().post(() -> {
                // Lever frames: first the centre handle, after 250 ms the bottom handle (when the
                // spin starts), and 100 ms later back to the top handle.
                ImageView imageView = (AppCompatImageView) findCachedViewById(ViewIds.ivTopHandle);
                imageView.setVisibility(View.INVISIBLE);
                imageView = (AppCompatImageView) findCachedViewById(ViewIds.ivCenterHandle);
                imageView.setVisibility(View.VISIBLE);
                imageView = (AppCompatImageView) findCachedViewById(ViewIds.ivBottomHandle);
                imageView.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(() -> {
                    ImageView handleView = (AppCompatImageView) findCachedViewById(ViewIds.ivTopHandle);
                    handleView.setVisibility(View.INVISIBLE);
                    handleView = (AppCompatImageView) findCachedViewById(ViewIds.ivCenterHandle);
                    handleView.setVisibility(View.INVISIBLE);
                    handleView = (AppCompatImageView) findCachedViewById(ViewIds.ivBottomHandle);
                    handleView.setVisibility(View.VISIBLE);
                    // Starting the spin here ties it to the lever reaching the bottom frame; it
                    // also sets animating and schedules showPrizes 3000 ms later.
                    startGiftSpin();
                    new Handler().postDelayed(() -> showTopHandle(), 100);
                }, 250);
            });
        }
    }

    /**
     * Resting lever state, with only the top handle visible; used by onCreate and 100 ms after the
     * spin begins.
     */
    private final void showTopHandle() {
        ImageView imageView = (AppCompatImageView) findCachedViewById(ViewIds.ivTopHandle);
        imageView.setVisibility(View.VISIBLE);
        imageView = (AppCompatImageView) findCachedViewById(ViewIds.ivCenterHandle);
        imageView.setVisibility(View.INVISIBLE);
        imageView = (AppCompatImageView) findCachedViewById(ViewIds.ivBottomHandle);
        imageView.setVisibility(View.INVISIBLE);
    }

    private final void scheduleFinish() {
        // Leaves the revealed prizes on screen for three seconds before the activity closes.
        new Handler().postDelayed(() -> finish(), 3000);
    }

    private final void showPrizes() {
        try {
            // Clearing the spin first stops onAnimationRepeat from overwriting the prize icons,
            // and schedules the finish even if the JSON below cannot be read.
            stopGiftSpin();
            Intent intent = getIntent();
            String string = null;
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    string = extras.getString("extras_redeem_reward_obj");
                }
            }
            // The extra must hold an object with keys "1", "2" and "3", each an object whose
            // prizeType is a numeric string, such as {"1":{"prizeType":"3"}, …}; a missing key or
            // a non-numeric value throws here or in parseInt.
            JSONObject dataJson = new JSONObject(string);
            string = dataJson.getJSONObject("1").getString("prizeType");
            int prizeType1 = Integer.parseInt(string);
            string = dataJson.getJSONObject("2").getString("prizeType");
            int prizeType2 = Integer.parseInt(string);
            string = dataJson.getJSONObject("3").getString("prizeType");
            int prizeType3 = Integer.parseInt(string);
            setPrizeIcon((AppCompatImageView) findCachedViewById(ViewIds.ivGift1), prizeType1);
            setPrizeIcon((AppCompatImageView) findCachedViewById(ViewIds.ivGift2), prizeType2);
            setPrizeIcon((AppCompatImageView) findCachedViewById(ViewIds.ivGift3), prizeType3);
        } catch (Throwable th) {
            // Any failure, including a checked JSONException, is rethrown unchanged rather than
            // wrapped.
            throw sneakyThrow(th);
        }
    }

    private final void startGiftSpin() {
        if (!animating) {
            animating = true;
            // Moves each gift vertically from -100% to +100% of its parent's height; the x offsets
            // are absolute zeros.
            Animation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                    Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
            // Each pass takes 200 ms and repeats without end, so the listener fires about fifteen
            // times in the 3000 ms before showPrizes.
            translateAnimation.setDuration(200);
            translateAnimation.setRepeatCount(Animation.INFINITE);
            translateAnimation.setRepeatMode(-1);
            translateAnimation.setInterpolator(new LinearInterpolator());
            ((AppCompatImageView) findCachedViewById(ViewIds.ivGift1)).startAnimation(translateAnimation);
            AppCompatImageView appCompatImageView = (AppCompatImageView) findCachedViewById(ViewIds.ivGift1);
            // These seed codes give setRandomHelpIcon a value from 1 to 4 to parse on the first
            // repeat.
            appCompatImageView.setTag(Integer.valueOf(1));
            ((AppCompatImageView) findCachedViewById(ViewIds.ivGift2)).startAnimation(translateAnimation);
            appCompatImageView = (AppCompatImageView) findCachedViewById(ViewIds.ivGift2);
            appCompatImageView.setTag(Integer.valueOf(2));
            ((AppCompatImageView) findCachedViewById(ViewIds.ivGift3)).startAnimation(translateAnimation);
            appCompatImageView = (AppCompatImageView) findCachedViewById(ViewIds.ivGift3);
            appCompatImageView.setTag(Integer.valueOf(3));
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Runs once per cycle, and each gift picks its own new icon, which produces
                    // the shuffling effect.
                    setRandomHelpIcon((AppCompatImageView) findCachedViewById(ViewIds.ivGift1));
                    setRandomHelpIcon((AppCompatImageView) findCachedViewById(ViewIds.ivGift2));
                    setRandomHelpIcon((AppCompatImageView) findCachedViewById(ViewIds.ivGift3));
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            // This timer starts with the spin; showPrizes ends the spin and draws the real prizes.
            new Handler().postDelayed(() -> showPrizes(), 3000);
        }
    }

    private final void stopGiftSpin() {
        // Clearing the animations ends the repeat callbacks, and scheduleFinish then closes the
        // screen three seconds later.
        animating = false;
        ((AppCompatImageView) findCachedViewById(ViewIds.ivGift1)).clearAnimation();
        ((AppCompatImageView) findCachedViewById(ViewIds.ivGift2)).clearAnimation();
        ((AppCompatImageView) findCachedViewById(ViewIds.ivGift3)).clearAnimation();
        scheduleFinish();
    }

    /**
     * Looks each view up once per id and reuses it. A lookup that returned null is stored, but
     * because get then yields null, it is retried on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_shuffle);
        showTopHandle();
        AppCompatImageView ivActionBar = (AppCompatImageView) findCachedViewById(ViewIds.ivActionBar);
        AppUtils.onClick(ivActionBar, () -> {
            finish();
            return Unit.INSTANCE;
        });
        AppCompatTextView btnPull = (AppCompatTextView) findCachedViewById(ViewIds.btnPull);
        AppUtils.onClick(btnPull, () -> {
            TextView pullButton = (AppCompatTextView) findCachedViewById(ViewIds.btnPull);
            // The button is disabled and dimmed to half opacity before the sequence starts, so a
            // second tap cannot start another one; nothing here re-enables it, and the screen
            // finishes after the reveal.
            pullButton.setEnabled(false);
            pullButton = (AppCompatTextView) findCachedViewById(ViewIds.btnPull);
            pullButton.setAlpha(0.5f);
            startHandleSequence();
            return Unit.INSTANCE;
        });
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked at run time, so the original throwable is thrown as it is;
        // the RuntimeException return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
