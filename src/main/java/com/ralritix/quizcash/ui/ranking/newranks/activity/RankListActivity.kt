/*
 * Fetches the ranking list from the server and shows it, highlighting the row that matches the
 * current user's title and opening a detail screen when a row is tapped. onCreate sets the title,
 * prepares the ray animation and calls observeNetwork. The JSON response is parsed into a wrapper,
 * and when both of its lists are present showRanks installs a RankAdapter with this activity as
 * the row-click callback. The animation runs between onResume and onPause.
 */
package com.ralritix.quizcash.ui.ranking.newranks.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.rest.tasks.RestTasks
import app.ui.binding.RankGraphItemBinding
import app.util.AnalyticsTracker
import app.util.AppUtils
import app.util.ImageSlideshow
import app.util.ToastUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.model.ranking.user.CurrentUserDetailModel
import com.ralritix.quizcash.model.ranking.user.UserCountByRankModel
import com.ralritix.quizcash.model.ranking.user.UserCountByRankWrapper
import com.google.gson.JsonObject
import android.widget.ImageView

class RankListActivity : BaseActivity(), View.OnClickListener, ResultCallback<UserCountByRankModel> {
    private val ivRayRank: ImageView get() = findViewById(R.id.ivRayRank)
    private val ivActionBar: AppCompatImageView get() = findViewById(R.id.ivActionBar)
    private val tvActionBar: AppCompatTextView get() = findViewById(R.id.tvActionBar)
    private val rvRank: RecyclerView get() = findViewById(R.id.rvRank)


    private var rayAnimator: ImageSlideshow? = null

    /**
     * The JSON is turned into a string and parsed again by Gson into the wrapper. If either list
     * is null, no adapter is set.
     */
    private val responseHandler: (JsonObject) -> Unit = { data ->
        val command = Gson().fromJson(data.toString(),
                UserCountByRankWrapper::class.java)
        if ((command.userCountByRankModel != null) && command.currentUserDetailModel != null) {
            showRanks(command.userCountByRankModel!!, command.currentUserDetailModel!!)
        }
    }

    /**
     * The listener is set after the adapter but before any row can be tapped. itemClickListener is
     * lateinit, so a click before this point would throw.
     */
    private fun showRanks(userCountByRankModel: List<UserCountByRankModel>, currentUserDetailModel: ArrayList<CurrentUserDetailModel>) {
        rvRank.adapter = RankAdapter(userCountByRankModel, currentUserDetailModel, this@RankListActivity)
        hideProgress()
        (rvRank.adapter as RankAdapter).setItemClickListener(this@RankListActivity)
    }

    /**
     * Holds the rank rows and the current user's details. Only the first entry of
     * currentUserDetailModel is ever read, so it must not be empty.
     */
    class RankAdapter(private var userCountByRankWrapperList: List<UserCountByRankModel>,
                      private val currentUserDetailModel: ArrayList<CurrentUserDetailModel>,
                      val context: Context) : RecyclerView.Adapter<RankAdapter.RankViewHolder>() {
        override fun getItemCount(): Int = userCountByRankWrapperList.size

        override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
            holder.bind(userCountByRankWrapperList[position])
            // Hands the adapter to the layout's click-handler variable.
            holder.binding.setClickHandler(this)
        }

        /**
         * Reading this before setItemClickListener throws UninitializedPropertyAccessException.
         */
        private lateinit var itemClickListener: ResultCallback<UserCountByRankModel>
        fun setItemClickListener(listener: ResultCallback<UserCountByRankModel>) {
            this.itemClickListener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
            val binding = DataBindingUtil
                    .inflate<RankGraphItemBinding>(LayoutInflater.from(parent.context),
                            R.layout.list_item_rank, parent, false)
            return RankViewHolder(binding)
        }

        // Highlights the row that holds the current user's own rank.
        private fun applyRankItem(rankBinding: RankGraphItemBinding) {
            rankBinding.apply {
                val rankId = rankModel?.id
                // Compares the row id with the user's titleId converted to Long. A null titleId
                // only matches a row whose id is also null.
                if (rankId == currentUserDetailModel[0].titleId?.toLong()) {
                    innerParent.setBackgroundResource(R.drawable.rounded_layout_pink)
                    imgStar.visibility = View.GONE
                    dottedView.visibility = View.GONE
                    linChild.visibility = View.VISIBLE
                    descriptionText.setTextColor(ContextCompat.getColor(context, R.color.colorText))
                    // Only the highlighted row gets the graph tap, which opens the own-rank screen
                    // for this rank.
                    imgGraph.setOnClickListener {
                        val intent = Intent(context, OwnRankDetailActivity::class.java)
                        intent.putExtra("RANK_DETAILER", rankModel)
                        context.startActivity(intent)
                    }
                } else {
                    // Holders are recycled, so this branch resets the background and visibility
                    // that the matching branch changed.
                    innerParent.setBackgroundResource(R.color.trasnseperent)
                    imgStar.visibility = View.GONE
                    dottedView.visibility = View.VISIBLE
                    linChild.visibility = View.GONE
                    descriptionText.setTextColor(ContextCompat.getColor(context, R.color.colorText))

                }
            }
        }

        inner class RankViewHolder(val binding: RankGraphItemBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(clsUserCountByRankWrapper: UserCountByRankModel) {
                binding.rankModel = clsUserCountByRankWrapper
                applyRankItem(binding)
                // A tap anywhere on the row passes this row's model to the activity's onResult.
                binding.root.setOnClickListener { itemClickListener.onResult(clsUserCountByRankWrapper) }
                // Applies the new rankModel to the views now rather than on the next frame, so the
                // row is fully drawn when bind returns.
                binding.executePendingBindings()
            }

        }

        /**
         * Throws if the list is empty.
         */
        fun getCurrentUser(): CurrentUserDetailModel = currentUserDetailModel[0]
    }

    private fun observeNetwork() {
        showProgress()
        // On failure only the progress indicator is hidden, and the list stays empty.
        RestTasks.getInstance().getRanking(this, responseHandler, { code, _ -> hideProgress() })
    }

    private fun setupViews() {
        // Frames are loaded once here. onResume starts the animator and onPause stops it.
        rayAnimator = ImageSlideshow.create(ivRayRank).apply {
            addFrames(AppUtils.getBackFrames(), 50)
        }
        // Clicks on the back icon play a sound and arrive in onClick.
        AppUtils.setClickWithSound(ivActionBar, this)
    }

    /**
     * Example with user id 7 and titleId 3: row id 7 shows the toast, row 3 opens
     * OwnRankDetailActivity, and row 5 opens OthersRankDetailActivity. The id check runs first, so
     * it wins when id and titleId are equal.
     */
    override fun onResult(userCountByRankModel: UserCountByRankModel) {
        if (userCountByRankModel.id == (rvRank.adapter as RankAdapter).getCurrentUser().id) {
            ToastUtils.showToast("Sorry, This task is under development", applicationContext)
        } else {
            val intent: Intent = if (userCountByRankModel.id == (rvRank.adapter as RankAdapter).getCurrentUser().titleId?.toLong()) {
                Intent(this@RankListActivity, OwnRankDetailActivity::class.java)
            } else {
                Intent(this@RankListActivity, OthersRankDetailActivity::class.java)
            }
            intent.putExtra("RANK_DETAILER", userCountByRankModel)
            startActivity(intent)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling and marks the app as no longer in the foreground.
        MyApplication.getInstance().setInForeground(false)
    }

    override fun onClick(view: View?) {
        // Only the action bar icon is handled. Other views are ignored.
        if (view?.id == R.id.ivActionBar) {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rank_list)
        tvActionBar.text = getString(R.string.rank_list_title)
        setupViews()
        observeNetwork()
    }

    override fun onPause() {
        // Stops the frame animation before the activity leaves the screen.
        rayAnimator?.stop()
        super.onPause()
    }

    override fun onResume() {
        rayAnimator?.start()
        super.onResume()
        // The same title is reported to both trackers on every resume, including a return from a
        // detail screen.
        val screenTitle = "Ranks Overview Screen"
        AnalyticsTracker.trackScreen(screenTitle)
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, screenTitle, screenTitle)
    }
}
