/*
 * Binds a RecyclerView in which each row holds up to five winners taken from one map entry, and
 * reveals them in turn with a pop-up animation. A row's list is found by its position as a string
 * key. Its first five entries go into the binding's winner1 to winner5 variables, and then nested
 * 400 ms Handler callbacks show and animate the slots. Every row shares the userIds list for as
 * long as the adapter lives, so each id gets the animation only the first time it is revealed.
 */
package com.ralritix.quizcash.ui.winner

import android.app.Activity
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WinnerRowBinding
import com.ralritix.quizcash.R
import com.ralritix.quizcash.model.winner.WinnerModel

/**
 * Keys are read as position strings, so a map keyed "0", "1", ... lines up with the rows; a null
 * map shows no rows.
 */
class WinnerAdapter(
    private val winners: Map<String, List<WinnerModel>?>?,
    val activity: Activity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Ids of winners whose pop-up animation has already been played
    val userIds = ArrayList<String>()

    /**
     * One row per map key; for example, keys "0" and "1" give two rows even if one list holds five
     * winners and the other none.
     */
    override fun getItemCount(): Int = winners?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = WinnerRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A key that is absent or maps to null leaves all five winner variables null for this row.
        val winheaders = winners?.get(position.toString())
        // onCreateViewHolder only creates this adapter's ViewHolder, so the cast holds for every
        // holder passed in.
        val viewHolder = holder as ViewHolder
        // Entries past the fifth are not shown, and missing ones become null.
        viewHolder.binding.winner1 = winheaders?.getOrNull(0)
        viewHolder.binding.winner2 = winheaders?.getOrNull(1)
        viewHolder.binding.winner3 = winheaders?.getOrNull(2)
        viewHolder.binding.winner4 = winheaders?.getOrNull(3)
        viewHolder.binding.winner5 = winheaders?.getOrNull(4)
        // Pushes the new variables into the views at once, before the delayed reveal.
        viewHolder.binding.executePendingBindings()

        // The first slot is revealed 400 ms after binding, and each later callback is queued only
        // when the one before it runs, giving slots at roughly 400, 800, 1200 and 1600 ms, with
        // the last two sharing the final step.
        Handler().postDelayed({

            viewHolder.binding.ivNormalFirst.visibility = View.VISIBLE
            viewHolder.binding.txtNormalFirstName.visibility = View.VISIBLE
            viewHolder.binding.txtNormalFirstAmount.visibility = View.VISIBLE

            val animation1 = AnimationUtils.loadAnimation(activity, R.anim.popup)

            val firstString = viewHolder.binding.winner1
            // The check uses the possibly null id, while a missing id is stored as "0", so a null
            // id never matches and animates every time.
            if (!userIds.contains(firstString?.userID)) {
                // Adding before starting the animation keeps a repeated id in a later slot or row
                // from animating a second time.
                userIds.add(firstString?.userID ?: "0")
                viewHolder.binding.ivNormalFirst.startAnimation(animation1)
                viewHolder.binding.txtNormalFirstName.startAnimation(animation1)
                viewHolder.binding.txtNormalFirstAmount.startAnimation(animation1)
            }
            // The second slot follows 400 ms after the first slot's callback.
            Handler().postDelayed({

                viewHolder.binding.txtNormalSecondName.visibility = View.VISIBLE
                viewHolder.binding.txtNormalSecondAmount.visibility = View.VISIBLE
                viewHolder.binding.ivNormalSecond.visibility = View.VISIBLE
                val animationSecond = AnimationUtils.loadAnimation(activity, R.anim.popup)
                val secondString = viewHolder.binding.winner2
                if (!userIds.contains(secondString?.userID)) {
                    userIds.add(secondString?.userID ?: "0")
                    viewHolder.binding.ivNormalSecond.startAnimation(animationSecond)
                    viewHolder.binding.txtNormalSecondAmount.startAnimation(animationSecond)
                    viewHolder.binding.txtNormalSecondName.startAnimation(animationSecond)
                }
                // The third slot's views become visible even when its id was seen before; only the
                // animation is skipped.
                Handler().postDelayed({
                    val animationThird = AnimationUtils.loadAnimation(activity, R.anim.popup)
                    viewHolder.binding.txtNormalThirdName.visibility = View.VISIBLE
                    viewHolder.binding.txtNormalThirdAmount.visibility = View.VISIBLE
                    viewHolder.binding.ivNormalThird.visibility = View.VISIBLE
                    val thirdString = viewHolder.binding.winner3
                    if (!userIds.contains(thirdString?.userID)) {
                        userIds.add(thirdString?.userID ?: "0")
                        viewHolder.binding.ivNormalThird.startAnimation(animationThird)
                        viewHolder.binding.txtNormalThirdName.startAnimation(animationThird)
                        viewHolder.binding.txtNormalThirdAmount.startAnimation(animationThird)
                    }
                    // The fourth and fifth slots run in this one callback, so both appear at the
                    // same time.
                    Handler().postDelayed({
                        val animationFourth = AnimationUtils.loadAnimation(activity, R.anim.popup)
                        viewHolder.binding.txtNormalFourthName.visibility = View.VISIBLE
                        viewHolder.binding.txtNormalFourthAmount.visibility = View.VISIBLE
                        viewHolder.binding.ivNormalFour.visibility = View.VISIBLE
                        val fourthString = viewHolder.binding.winner4
                        if (!userIds.contains(fourthString?.userID)) {
                            userIds.add(fourthString?.userID ?: "0")
                            viewHolder.binding.ivNormalFour.startAnimation(animationFourth)
                            viewHolder.binding.txtNormalFourthName.startAnimation(animationFourth)
                            viewHolder.binding.txtNormalFourthAmount.startAnimation(animationFourth)
                        }
                        val animationFifth = AnimationUtils.loadAnimation(activity, R.anim.popup)
                        viewHolder.binding.txtNormalfifthName.visibility = View.VISIBLE
                        viewHolder.binding.txtNormalFifthAmount.visibility = View.VISIBLE
                        viewHolder.binding.ivNormalFive.visibility = View.VISIBLE
                        val fifthString = viewHolder.binding.winner5
                        if (!userIds.contains(fifthString?.userID)) {
                            userIds.add(fifthString?.userID ?: "0")
                            viewHolder.binding.ivNormalFive.startAnimation(animationFifth)
                            viewHolder.binding.txtNormalfifthName.startAnimation(animationFifth)
                            viewHolder.binding.txtNormalFifthAmount.startAnimation(animationFifth)
                        }
                    }, 400)
                }, 400)

            }, 400)


        }, 400)

    }

    /**
     * The holder keeps the row binding so onBindViewHolder can set its variables and reach the
     * image, name and amount views.
     */
    inner class ViewHolder(val binding: WinnerRowBinding) : RecyclerView.ViewHolder(binding.root)
}

// The adapter reads the row views under their layout id names; these map them onto the
// binding's fields.
private val WinnerRowBinding.ivNormalFirst get() = image1
private val WinnerRowBinding.ivNormalSecond get() = image2
private val WinnerRowBinding.ivNormalThird get() = image3
private val WinnerRowBinding.ivNormalFour get() = image4
private val WinnerRowBinding.ivNormalFive get() = image5
private val WinnerRowBinding.txtNormalFirstName get() = name1
private val WinnerRowBinding.txtNormalFirstAmount get() = amount1
private val WinnerRowBinding.txtNormalSecondName get() = name2
private val WinnerRowBinding.txtNormalSecondAmount get() = amount2
private val WinnerRowBinding.txtNormalThirdName get() = name3
private val WinnerRowBinding.txtNormalThirdAmount get() = amount3
private val WinnerRowBinding.txtNormalFourthName get() = name4
private val WinnerRowBinding.txtNormalFourthAmount get() = amount4
private val WinnerRowBinding.txtNormalfifthName get() = name5
private val WinnerRowBinding.txtNormalFifthAmount get() = amount5
