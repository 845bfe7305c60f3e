/*
 * Renders one selectable answer option of a quiz question as a custom ConstraintLayout that
 * inflates one of two row layouts and keeps the bound Answer. A screen binds an Answer with
 * bindAnswer, which resets selection, enabled state, fill and colours. A click passes the answer
 * id and this view to the hosting context when that context implements AnswerListener. The screen
 * then drives the round through markSelected, disableAnswer or markDisabled, animateFill,
 * setAnswersNo and showResult, which change backgrounds, overlays and sounds depending on whether
 * the answer's isValid value equals 1. Every child view is fetched through findCachedViewById, so
 * readAttributes must have inflated the layout first.
 */
package com.ralritix.quizcash.ui.question.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.Answer;

import app.binding.ViewIds;
import app.quiz.callback.AnswerListener;
import app.util.AppUtils;
import app.audio.AudioCongratsUtils;
import app.audio.AudioErrorUtils;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnswerAdapter extends ConstraintLayout {
    /**
     * Id reported to the listener on click; it is set from outside and is independent of the bound
     * Answer.
     */
    private int answerId;
    /**
     * Layout variant read from the styled attribute at index 0: 0 selects the normal-game row, and
     * any other value selects the grand-game row.
     */
    private int type;
    private Answer answer;
    /**
     * Taken from the context on attach; it stays null when the context is not an AnswerListener,
     * and clicks then notify no one.
     */
    private AnswerListener listener;
    /**
     * Maps view ids to the views found for them; it is created lazily on the first lookup.
     */
    private HashMap viewCache;
    /**
     * Last count passed to setAnswersNo; it is only stored and returned, while the visible text is
     * set separately.
     */
    private int answersNo;


    // Looks a child view up once and keeps it for later calls
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(Integer.valueOf(id));
        // A null result is stored too, but get then returns null again, so the search repeats on
        // every call until the view exists.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {

        this.type = type;
    }


    @Nullable
    public final Answer getAnswer() {
        return answer;
    }

    public final void setAnswer(@Nullable Answer answer) {
        this.answer = answer;
    }


    public final void setTextWhite() {
        ((AppCompatTextView)this.findCachedViewById(ViewIds.tvAnswer)).setTextColor(ContextCompat.getColor(this.getContext(), R.color.colorWhite));
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        // The listener is looked up only here, so clicks made before the view is attached reach no
        // listener.
        listener = (context instanceof AnswerListener) ? (AnswerListener) context : null;

    }

    /**
     * Slides the fill image upward by a share of its measured height over 1500 ms and runs the
     * callback when the animation ends. For a measured height of 200 and percentage 0.5,
     * fillHeight is -1 × 200 × 0.5 = -100 and the end value is -100.001, so translationY moves
     * from 0 to -100.001. Before layout the measured height is 0, which gives an end value of
     * -0.001 and no visible movement.
     */
    public final void animateFill(float percentage, Function0<Unit> callback) {
        // Restores the default text colour and border first, so a yellow selection border does not
        // remain under the fill.
        this.resetAppearance();
        AppCompatImageView imageView = (AppCompatImageView)this.findCachedViewById(ViewIds.ivFillAnimation);
        Float offset = -1.0F;
        AppCompatImageView fillImage = (AppCompatImageView)this.findCachedViewById(ViewIds.ivFillAnimation);
        Float fillHeight = offset * (float)fillImage.getMeasuredHeight() * percentage;
        Float endOffset = fillHeight - 0.001F;
        offset  = 0.0F;
        float[] viewSize = new float[2];
        viewSize[0] = offset;
        viewSize[1] = endOffset;
        ObjectAnimator translate = ObjectAnimator.ofFloat(imageView, "translationY", viewSize);
        translate.setDuration(1500L);
        translate.addListener(new Animator.AnimatorListener() {
            public void onAnimationRepeat(@Nullable Animator animation) {
            }

            public void onAnimationEnd(@Nullable Animator animation) {
                if (callback != null) {
                    callback.invoke();
                }
            }

            public void onAnimationCancel(@Nullable Animator animation) {
            }

            public void onAnimationStart(@Nullable Animator animation) {
                // The greyed fill drawable is chosen when no answer is bound or isValid returns 0;
                // both fill views become visible only once the animation starts, not when it is
                // scheduled.
                boolean isInvalid = (answer != null ? answer.isValid() : 0) == 0;
                if (isInvalid) {
                    ((AppCompatImageView)findCachedViewById(ViewIds.ivFill)).setImageResource(R.drawable.bg_answer_fill_disable);
                }

                AppCompatImageView ivFill = (AppCompatImageView)findCachedViewById(ViewIds.ivFill);
                ivFill.setVisibility(View.VISIBLE);
                AppCompatImageView ivFillAnimation = (AppCompatImageView)findCachedViewById(ViewIds.ivFillAnimation);
                ivFillAnimation.setVisibility(View.VISIBLE);
            }
        });
        translate.start();
    }

    /**
     * Stores the count and shows it in the counter text that bindAnswer hid, after releasing the
     * shared error-sound player.
     */
    public final void setAnswersNo(int question) {
        this.answersNo = question;
        AudioErrorUtils.Companion.getInstance().release();
        AppCompatTextView pointCosts = (AppCompatTextView)this.findCachedViewById(ViewIds.tvAnswersNo);
        pointCosts.setVisibility(View.VISIBLE);
        AppCompatTextView pointCost = (AppCompatTextView)this.findCachedViewById(ViewIds.tvAnswersNo);
        pointCost.setText(String.valueOf(question));

    }


    /**
     * Puts back the normal text colour and the thin-border background; this undoes setTextWhite as
     * well as any selection or result colour.
     */
    public final void resetAppearance() {
        ((AppCompatTextView)this.findCachedViewById(ViewIds.tvAnswer)).setTextColor(ContextCompat.getColor(this.getContext(), R.color.colorText));
        RelativeLayout llAnswer = (RelativeLayout)this.findCachedViewById(ViewIds.llAnswer);
        llAnswer.setBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.rounded_layout_with_thin_border));
    }

    // Default-argument helper: bit 2 of the mask means no callback was passed
    public static /* synthetic */ void animateFill$default(AnswerAdapter question, float elapsedRatio, Function0 callback, int occupyPercentage, Object name) {
        if ((occupyPercentage & 2) != 0) {
            callback = null;
        }

        question.animateFill(elapsedRatio, callback);
    }

    /**
     * Clearing the selected flag means showResult no longer treats this row as the user's wrong
     * pick; the text colour is left as it is.
     */
    public final void clearSelection() {
        this.setSelected(false);
        RelativeLayout llAnswer = (RelativeLayout)this.findCachedViewById(ViewIds.llAnswer);
        llAnswer.setBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.rounded_layout_with_thin_border));
    }

    /**
     * Re-enables clicks, hides the disabled overlay and returns fill and colours to their unbound
     * look; bindAnswer calls it for every new answer.
     */
    private final void resetState() {
        this.setEnabled(true);
        AppCompatImageView ivDisabled = (AppCompatImageView)this.findCachedViewById(ViewIds.ivDisabled);
        ivDisabled.setVisibility(View.GONE);
        this.resetFill();
        this.resetAppearance();
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The inner answer container gets the same visibility, so hiding this view also hides that
        // child.
        RelativeLayout llAnswer = (RelativeLayout)this.findCachedViewById(ViewIds.llAnswer);
        llAnswer.setVisibility(visibility);
    }

    /**
     * Restores the normal fill drawable because onAnimationStart may have swapped in the greyed
     * one, and hides both fill views until the next animateFill.
     */
    public final void resetFill() {
        ((AppCompatImageView)this.findCachedViewById(ViewIds.ivFill)).setImageResource(R.drawable.bg_answer_fill);
        AppCompatImageView ivFill = (AppCompatImageView)this.findCachedViewById(ViewIds.ivFill);
        ivFill.setVisibility(View.INVISIBLE);
        AppCompatImageView ivFillAnimation = (AppCompatImageView)this.findCachedViewById(ViewIds.ivFillAnimation);
        ivFillAnimation.setVisibility(View.INVISIBLE);
    }

    public final int getAnswerId() {
        return this.answerId;
    }

    public final void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    /**
     * Shows the answer's getDescriptionAr text and returns the row to an unselected, enabled,
     * unfilled state, with the counter emptied and hidden until setAnswersNo shows it again.
     */
    public final void bindAnswer(@NotNull Answer item) {
        this.answer = item;
        AppCompatTextView tvAnswer = (AppCompatTextView)this.findCachedViewById(ViewIds.tvAnswer);
        tvAnswer.setText(item.getDescriptionAr());
        AppCompatTextView tvAnswersNo = (AppCompatTextView)this.findCachedViewById(ViewIds.tvAnswersNo);
        tvAnswersNo.setText("");
        this.clearSelection();
        this.resetState();
        AppCompatTextView tvAnswersNotvAnswersNo = (AppCompatTextView)this.findCachedViewById(ViewIds.tvAnswersNo);
        tvAnswersNotvAnswersNo.setVisibility(View.GONE);
    }

    /**
     * Greys out a wrong answer and returns true only when this call actually disabled it. A
     * correct answer (isValid 1) or a row that is already disabled returns false and is left
     * unchanged. With no answer bound, the row counts as wrong and is disabled.
     */
    public final boolean disableAnswer() {
        boolean isCorrectAnswer = this.answer != null&&this.answer.isValid() == 1;

        if(isCorrectAnswer || !this.isEnabled()) {
            return false;
        } else {
            this.setEnabled(false);
            AppCompatImageView ivDisabled = (AppCompatImageView)this.findCachedViewById(ViewIds.ivDisabled);
            ivDisabled.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * Playing the congrats sound happens only when the answer is present and correct.
     */
    public final boolean isCorrect() {
        // With no answer bound, the result is false and no sound plays.
        boolean correct = this.answer != null&&this.answer.isValid() == 1;
        if (correct) {
            AudioCongratsUtils audioCongratsUtils =AudioCongratsUtils.Companion.getInstance();
            audioCongratsUtils.play(getContext());
        }

        return correct;
    }

    /**
     * Colours the row by outcome. The correct answer turns green whatever the user picked, after
     * the congrats player is released. A selected wrong row plays the error sound and turns red.
     * An unselected wrong row keeps its current border.
     */
    public final void showResult() {
        if(this.answer != null&&this.answer.isValid() == 1) {
            AudioCongratsUtils.Companion.getInstance().release();
            RelativeLayout llAnswer = (RelativeLayout)this.findCachedViewById(ViewIds.llAnswer);
            llAnswer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_layout_with_thin_border_green));
        } else if(this.isSelected()) {
            AudioErrorUtils audioErrorUtils =AudioErrorUtils.Companion.getInstance();
            audioErrorUtils.play(getContext());
            RelativeLayout llAnswer = (RelativeLayout)this.findCachedViewById(ViewIds.llAnswer);
            llAnswer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_layout_with_thin_border_red));
        }

    }

    /**
     * Disables the row whatever the answer is, unlike disableAnswer, which leaves the correct
     * answer enabled.
     */
    public final void markDisabled() {
        this.setEnabled(false);
        AppCompatImageView ivDisabled = (AppCompatImageView)this.findCachedViewById(ViewIds.ivDisabled);
        ivDisabled.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the selected flag that showResult later checks, and shows the yellow border.
     */
    public final void markSelected() {
        this.setSelected(true);
        RelativeLayout llAnswer = (RelativeLayout)this.findCachedViewById(ViewIds.llAnswer);
        llAnswer.setBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.rounded_layout_with_thin_border_yellow));
    }

    public final int getAnswersNo() {
        return answersNo;
    }

    public final void animateFill(float percentage) {
        // Runs the fill with no end callback.
        animateFill(percentage, null);
    }

    // Names the question screens call for the members above: finishRound = showResult,
    // markAnswer = setTextWhite, updateAnswersNo = resetAppearance, showStats = markDisabled,
    // removeIfWrong / removeAnswer = disableAnswer, fadeOut / markUnselected = clearSelection,
    // select = markSelected.
    public final void finishRound() {
        showResult();
    }

    public final void markAnswer() {
        setTextWhite();
    }

    public final void updateAnswersNo() {
        resetAppearance();
    }

    public final void showStats() {
        markDisabled();
    }

    public final boolean removeIfWrong() {
        return disableAnswer();
    }

    public final boolean removeAnswer() {
        return disableAnswer();
    }

    public final void fadeOut() {
        clearSelection();
    }

    public final void markUnselected() {
        clearSelection();
    }

    public final void select() {
        markSelected();
    }

    /**
     * Inflates the row layout and installs the click handler according to the styled attributes.
     */
    public AnswerAdapter(@NotNull Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * This constructor does not call readAttributes, so no layout is inflated and no click handler
     * is set; child lookups return null until readAttributes runs.
     */
    public AnswerAdapter(Context context) {
        super(context);
    }

    public AnswerAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);

    }

    /**
     * Reads the type attribute, inflates the matching row layout into this view, and installs a
     * click action that notifies the listener.
     */
    public final void readAttributes(AttributeSet attrs) {
        TypedArray viewAttrs=null;
        Context context=getContext();
        if ( context!=null)
        viewAttrs = context.obtainStyledAttributes(attrs, R.styleable.AnswerAdapter);
        // Without a styled attribute array the type falls back to 0, which selects the normal-game
        // row.
        this.type = viewAttrs!=null?viewAttrs.getInt(0, 0):0;
        if(this.type == 0) {
            LayoutInflater.from(this.getContext()).inflate(R.layout.row_answer_normal_game, this,true);
        } else {
            LayoutInflater.from(this.getContext()).inflate(R.layout.row_answer_grand_game, this,true);
        }

        AppUtils.setClickWithSoundAction(this, new Function0<Unit>() {
            public Unit invoke() {
                notifySelected();
                return Unit.INSTANCE;
            }

            private void notifySelected() {
                // The listener field is read at click time, so the value from the latest attach is
                // used.
                AnswerListener answerListener = AnswerAdapter.this.listener;
                if(answerListener != null) {
                    answerListener.onAnswerSelected(AnswerAdapter.this.getAnswerId(), AnswerAdapter.this);
                }

            }
        });
    }

}
