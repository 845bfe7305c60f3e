/*
 * Fills a RecyclerView in which each row shows up to five winners from one list in a map, then
 * reveals the five slots one after another with a pop-up animation. onBindViewHolder finds the
 * row's list by its position as a string key, gives the first five entries to the binding and
 * queues a chain of 400 ms delayed callbacks on the main thread. The userIds list is shared by
 * every row and kept across binds, so an id that has already animated anywhere is later only made
 * visible.
 */
package com.ralritix.quizcash.ui.winner

import android.app.Activity
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GrandWinnerRowBinding
import com.ralritix.quizcash.R
import com.ralritix.quizcash.model.winner.WinnerModel

/**
 * Rows are fetched by position number, so the map keys are expected to be "0", "1", "2" and so on.
 */
class GrandWinnerAdapter(
    private val winners: Map<String, List<WinnerModel>?>?,
    val activity: Activity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Ids of winners whose pop-up animation has already been played
    val userIds = ArrayList<String>()

    /**
     * Counts map entries, not winners: three keys give three rows whatever the list lengths, and a
     * null map gives zero.
     */
    override fun getItemCount(): Int = winners?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = GrandWinnerRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position 2 looks up key "2"; a missing key, a null list or a null map all give null, and
        // then every slot in the row is bound to null.
        val winheaders = winners?.get(position.toString())
        val viewHolder = holder as GrandWinnerAdapter.ViewHolder
        // getOrNull leaves a slot null when the list is short; for example, a list of three binds
        // the fourth and fifth slots to null.
        viewHolder.binding.firstWinner = winheaders?.getOrNull(0)
        viewHolder.binding.secondWinner = winheaders?.getOrNull(1)
        viewHolder.binding.thirdWinner = winheaders?.getOrNull(2)
        viewHolder.binding.fourthWinner = winheaders?.getOrNull(3)
        viewHolder.binding.fifthWinner = winheaders?.getOrNull(4)
        // Applies the bound values now rather than on the next frame, so names and images are in
        // place before the delayed callbacks reveal them.
        viewHolder.binding.executePendingBindings()

        // Each nested postDelayed starts its 400 ms only when the previous callback runs. The
        // first slot therefore appears about 400 ms after the bind, the second at 800, the third
        // at 1200, and the fourth and fifth together at 1600. Handler() uses the calling thread's
        // Looper, which is the main thread during binding.
        Handler().postDelayed({
            viewHolder.binding.ivNormalFirst.visibility = View.VISIBLE
            viewHolder.binding.txtNormalFirstName.visibility = View.VISIBLE
            viewHolder.binding.txtNormalFirstAmount.visibility = View.VISIBLE
            val animation1 = AnimationUtils.loadAnimation(activity, R.anim.popup)
            val firstString = viewHolder.binding.firstWinner
            // The slot's three views share one Animation so they pop together. A null winner or id
            // is looked up as null, which the list never holds, so such a slot animates on every
            // bind.
            if (!userIds.contains(firstString?.userID)) {
                // The id is recorded before animating, so a later slot or row with the same id is
                // only shown; a null id is stored as "0".
                userIds.add(firstString?.userID ?: "0")
                viewHolder.binding.ivNormalFirst.startAnimation(animation1)
                viewHolder.binding.txtNormalFirstName.startAnimation(animation1)
                viewHolder.binding.txtNormalFirstAmount.startAnimation(animation1)
            }
            Handler().postDelayed({
                viewHolder.binding.txtNormalSecondName.visibility = View.VISIBLE
                viewHolder.binding.txtNormalSecondAmount.visibility = View.VISIBLE
                viewHolder.binding.ivNormalSecond.visibility = View.VISIBLE
                val animationSecond = AnimationUtils.loadAnimation(activity, R.anim.popup)
                val secondString = viewHolder.binding.secondWinner
                if (!userIds.contains(secondString?.userID)) {
                    userIds.add(secondString?.userID ?: "0")
                    viewHolder.binding.ivNormalSecond.startAnimation(animationSecond)
                    viewHolder.binding.txtNormalSecondAmount.startAnimation(animationSecond)
                    viewHolder.binding.txtNormalSecondName.startAnimation(animationSecond)
                }
                // The views are made visible whether or not the animation plays.
                Handler().postDelayed({
                    val animationThird = AnimationUtils.loadAnimation(activity, R.anim.popup)
                    viewHolder.binding.txtNormalThirdName.visibility = View.VISIBLE
                    viewHolder.binding.txtNormalThirdAmount.visibility = View.VISIBLE
                    viewHolder.binding.ivNormalThird.visibility = View.VISIBLE
                    val thirdString = viewHolder.binding.thirdWinner
                    if (!userIds.contains(thirdString?.userID)) {
                        userIds.add(thirdString?.userID ?: "0")
                        viewHolder.binding.ivNormalThird.startAnimation(animationThird)
                        viewHolder.binding.txtNormalThirdName.startAnimation(animationThird)
                        viewHolder.binding.txtNormalThirdAmount.startAnimation(animationThird)
                    }
                    // The fourth and fifth slots are revealed in this same callback, so they
                    // appear at the same moment rather than 400 ms apart.
                    Handler().postDelayed({
                        val animationFourth = AnimationUtils.loadAnimation(activity, R.anim.popup)
                        viewHolder.binding.txtNormalFourthName.visibility = View.VISIBLE
                        viewHolder.binding.txtNormalFourthAmount.visibility = View.VISIBLE
                        viewHolder.binding.ivNormalFour.visibility = View.VISIBLE
                        val fourthString = viewHolder.binding.fourthWinner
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
                        val fifthString = viewHolder.binding.fifthWinner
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
     * The binding is kept so onBindViewHolder can set its winner variables and reach the row's
     * views.
     */
    inner class ViewHolder(val binding: GrandWinnerRowBinding) :
        RecyclerView.ViewHolder(binding.root)
}

// The adapter reads the row views under their layout id names; these map them onto the
// binding's fields.
private val GrandWinnerRowBinding.ivNormalFirst get() = firstWinnerImage
private val GrandWinnerRowBinding.ivNormalSecond get() = secondWinnerImage
private val GrandWinnerRowBinding.ivNormalThird get() = thirdWinnerImage
private val GrandWinnerRowBinding.ivNormalFour get() = fourthWinnerImage
private val GrandWinnerRowBinding.ivNormalFive get() = fifthWinnerImage
private val GrandWinnerRowBinding.txtNormalFirstName get() = firstWinnerName
private val GrandWinnerRowBinding.txtNormalFirstAmount get() = firstWinnerAmount
private val GrandWinnerRowBinding.txtNormalSecondName get() = secondWinnerName
private val GrandWinnerRowBinding.txtNormalSecondAmount get() = secondWinnerAmount
private val GrandWinnerRowBinding.txtNormalThirdName get() = thirdWinnerName
private val GrandWinnerRowBinding.txtNormalThirdAmount get() = thirdWinnerAmount
private val GrandWinnerRowBinding.txtNormalFourthName get() = fourthWinnerName
private val GrandWinnerRowBinding.txtNormalFourthAmount get() = fourthWinnerAmount
private val GrandWinnerRowBinding.txtNormalfifthName get() = fifthWinnerName
private val GrandWinnerRowBinding.txtNormalFifthAmount get() = fifthWinnerAmount
