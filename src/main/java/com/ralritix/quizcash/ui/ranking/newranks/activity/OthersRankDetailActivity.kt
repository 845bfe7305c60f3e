/*
 * Shows the users of one rank in a paged grid and lets the viewer open a player info dialog for
 * any of them, from which a group owner can invite that player to their group. onCreate inflates
 * the layout, prepares the frame animation, reads the rank model from the intent and requests page
 * 1. rankListCallback builds the adapter and scroll listener on the first response and appends
 * rows on later ones. The paging fields are shared by the scroll listener, loadNextPage, the list
 * callback and the failure handlers. Selecting a user fetches their details, which open the
 * dialog, and its add-member button calls addUserToGroup.
 */
package com.ralritix.quizcash.ui.ranking.newranks.activity

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewIds
import app.ui.binding.OthersRankDetailBinding
import app.prefs.Preferences
import app.rest.tasks.RestTasks
import app.util.AnalyticsTracker
import app.util.AppUtils
import app.util.ImageSlideshow
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.model.ranking.user.UserCountByRankModel
import com.ralritix.quizcash.model.ranking.user.UserDetailModel
import com.ralritix.quizcash.model.ranking.user.other.RankWiseUserWrapper
import com.ralritix.quizcash.model.ranking.user.other.UserModel
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Handles the action bar back icon as its click listener and supplies loadNextPage for RankMarker,
 * which drives paging.
 */
class OthersRankDetailActivity : BaseActivity(), View.OnClickListener, RankMarker {
    private var binding: OthersRankDetailBinding? = null
    /**
     * Set in loadIntentData; fetchRankUsers and the dialog read its id and rankImagePath, so
     * neither may run before onCreate has loaded the intent.
     */
    private lateinit var userCountByRankModel: UserCountByRankModel
    /**
     * Set by selectUser; the dialog takes the name and profile image from this object rather than
     * from the detail response.
     */
    private var selectedUser: UserModel? = null
    /**
     * Started in onResume and stopped in onPause, so frames run only while the screen is in the
     * foreground.
     */
    private var rayAnimator: ImageSlideshow? = null
    /**
     * Stays null until the first page arrives and is then used as the sign that the grid has been
     * set up.
     */
    private var adapter: RankDetailAdapter? = null

    // Pagination fields
    private val pageSize = 30
    /**
     * 1-based page last requested; it is raised before an append request goes out and lowered
     * again if that request fails.
     */
    private var currentPage = 1
    /**
     * Starts at 1, so loadNextPage requests nothing until a response has reported the real page
     * count.
     */
    private var totalPages = 1
    /**
     * True while an append request is in flight; it stops the scroll listener from sending
     * duplicate requests and tells rankListCallback to append instead of setting up.
     */
    private var loadingMore = false

    /**
     * Parses the page into RankWiseUserWrapper and refreshes totalPages from every response before
     * choosing between append and first-load handling.
     */
    private val rankListCallback: (JsonObject) -> Unit = { data ->
        Log.v("getUserListByRank", data.toString())
        val resp = Gson().fromJson(data, RankWiseUserWrapper::class.java)

        // Track pagination & update state
        totalPages = resp.user.pages

        if (loadingMore) {
            // Append mode
            val list = findViewById<RecyclerView>(ViewIds.recyclerView)
            (list.adapter as RankDetailAdapter).appendData(resp.user.users)
            // Clearing the flag only after appending lets the scroll listener ask for the
            // following page.
            loadingMore = false
        } else {
            // First-load mode
            hideProgress()
            // The adapter is built once; if a first-load response arrives while one already
            // exists, its users are not applied.
            if (adapter == null) {
                // Hard cast, so it throws ClassCastException if the list's layout manager is not a
                // GridLayoutManager.
                val layoutManager = findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager as GridLayoutManager
                adapter = RankDetailAdapter(this, layoutManager, resp.user.users)
                findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
                // Attached in the same guarded block, so the grid gets exactly one scroll
                // listener.
                findViewById<RecyclerView>(ViewIds.recyclerView).addOnScrollListener(
                    RankScrollListener(this, findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager as GridLayoutManager)
                )
            }
        }
    }

    /**
     * Parses the string form into UserDetailModel, hides the progress started by selectUser and
     * opens the player dialog.
     */
    private val userDetailCallback: (JsonObject) -> Unit = {
        data ->
        Log.v("getUserDetailsApi", data.toString())
        val userDetailModel: UserDetailModel =
            Gson().fromJson<UserDetailModel>(data.toString(), UserDetailModel::class.java)
        hideProgress()
        showPlayerInfoDialog(userDetailModel)
    }

    /**
     * Confirms a sent invitation with an alert whose OK button only closes it.
     */
    private var addUserCallback: (JsonObject) -> Unit =
        { response: JsonObject ->
            Log.v("AddUserToGroup", response.toString())
            hideProgress()
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.success))
            builder
                .setMessage(getString(R.string.invitation_sent_successfully))
            builder.setPositiveButton(
                getString(R.string.ok)
            ) { dialog: DialogInterface?, which: Int -> }
            val alert = builder.create()
            alert.show()
        }

    /**
     * Success goes to userDetailCallback; the failure handler applies the same paging rollback and
     * progress reset as fetchRankUsers.
     */
    private fun fetchUserDetails(userId: String, rankDetail: UserModel) {
        RestTasks.getInstance().fetchUserDetails(this,
            userId,
            userDetailCallback,
            { code, _ ->
                if (loadingMore) {
                    currentPage--
                }
                loadingMore = false
                hideProgress()
            })
    }

    /**
     * String form of the selected user's id; empty until selectUser runs, and addUserToGroup is
     * skipped while empty.
     */
    private var selectedUserId: String = ""


    companion object {}

    /**
     * Only the action bar icon is handled; clicks on other ids are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivActionBar -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is kept so loadIntentData can hand the rank model to the layout.
        binding = DataBindingUtil.setContentView<OthersRankDetailBinding>(
            this,
            R.layout.activity_others_rank_detail
        )
        findViewById<AppCompatTextView>(ViewIds.tvActionBar).text = getString(R.string.ranks_list)
        // The animation is set up before loadIntentData, which starts the first network request.
        setupRayAnimation()
        loadIntentData()
    }

    /**
     * Toggles the see-through layer behind the player dialog; it is shown when the dialog opens
     * and hidden on cancel or add-member.
     */
    private fun setOverlayVisible(visible: Boolean) {
        findViewById<View>(ViewIds.transparentView).visibility = if (visible) View.VISIBLE else View.GONE
    }

    inner class RankScrollListener(
        context: Context,
        private val layoutManager: GridLayoutManager
    ) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val totalItemCount = layoutManager.itemCount
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

            // Prefetch next page when user is a few items away from the end
            if (!loadingMore && totalItemCount <= lastVisibleItem + 6) {
                loadNextPage()
            }
        }
    }

    /**
     * Does nothing on the last page, e.g. currentPage 3 of totalPages 3; otherwise it flags the
     * adapter as loading, moves to the next page and requests it.
     */
    override fun loadNextPage() {
        if (currentPage < totalPages) {
            loadingMore = true
            val list = findViewById<RecyclerView>(ViewIds.recyclerView)
            (list.adapter as RankDetailAdapter).setLoading(true)
            currentPage++
            fetchRankUsers()
        }
    }

    /**
     * Requests page currentPage with pageSize 30 for the rank's id.
     */
    private fun fetchRankUsers() {
        RestTasks.getInstance().getUserCountByRank(
            this,
            userCountByRankModel.id.toString(),
            currentPage,
            pageSize,
            rankListCallback,
            { code, _ ->
                if (loadingMore) {
                    // A failed append moves the page back, e.g. from 3 to 2, so the next scroll
                    // retries the same page.
                    currentPage--
                }
                loadingMore = false
                hideProgress()
            })
    }

    override fun onPause() {
        rayAnimator?.stop()
        super.onPause()
    }

    override fun onResume() {
        rayAnimator?.start()
        super.onResume()
        // The screen name goes to both trackers on every resume, not only the first.
        AnalyticsTracker.trackScreen("Other Rank Screen")
        FirebaseAnalytics.getInstance(this)
            .setCurrentScreen(
                this, "Other Rank Screen",
                "Other Rank Screen"
            )
    }

    /**
     * Stores the user for the dialog, shows progress and requests the full details.
     */
    fun selectUser(rankDetail: UserModel) {
        selectedUser = rankDetail
        showProgress()
        selectedUserId = rankDetail.id.toString()
        fetchUserDetails(rankDetail.id.toString(), rankDetail)

    }

    private fun setupRayAnimation() {
        rayAnimator = ImageSlideshow.create(findViewById<AppCompatImageView>(ViewIds.ivRayRank))
        rayAnimator?.addFrames(AppUtils.getBackFrames(), 50)
        AppUtils.setClickWithSound(
            findViewById<AppCompatImageView>(ViewIds.ivActionBar),
            this
        )
    }

    private fun loadIntentData() {
        // The !! throws NullPointerException if the "RANK_DETAILER" extra is absent.
        if (intent != null) {
            userCountByRankModel = intent.getParcelableExtra<UserCountByRankModel>(
                "RANK_DETAILER"
            )!!
        }
        binding?.setRankModel(userCountByRankModel)
        showProgress()
        // Start paginated fetch from the beginning
        fetchRankUsers()
    }

    /**
     * Reports the dialog as its own screen, fills it from the detail model and selectedUser, then
     * shows it full width with the overlay behind it.
     */
    fun showPlayerInfoDialog(userDetailModel: UserDetailModel) {
        AnalyticsTracker.trackScreen("Player Info Screen")
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Player Info Screen", "Player Info Screen")
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setOnCancelListener { setOverlayVisible(false) }
        dialog.setContentView(R.layout.dialog_rank)
        val userName:AppCompatTextView = dialog.findViewById(ViewIds.txtUserName)
        userName.text = selectedUser?.firstName

        // The add-member group is shown only to a group owner, and only when the viewed player's
        // group id is null or blank.
        if (Preferences.getBoolean("is_group_owner", false)) {
            val groupId = userDetailModel.group?.groupID
            val showViewAddMember = groupId.isNullOrBlank()
            dialog.findViewById<androidx.constraintlayout.widget.Group>(ViewIds.groupAddMember).visibility =
                if (showViewAddMember) View.VISIBLE else View.GONE
        } else {
            val groupAddMember: androidx.constraintlayout.widget.Group = dialog.findViewById(ViewIds.groupAddMember)
            groupAddMember.visibility = View.GONE
        }
        val viewAddMember: View = dialog.findViewById(ViewIds.viewAddMember)
        // Dismisses the dialog and hides the overlay before sending the invitation.
        AppUtils.setClickWithSoundAction(viewAddMember) {
            AnalyticsTracker.trackEvent("Click", "add Player From Player View")
            dialog.dismiss()
            setOverlayVisible(false)
            if (!TextUtils.isEmpty(selectedUserId)) {
                addUserToGroup(selectedUserId)
            }
        }
        val txtRank = dialog.findViewById<AppCompatTextView>(ViewIds.txtRank)
        txtRank.text = userDetailModel.descriptionAr
        val txtWeeklyRank = dialog.findViewById<AppCompatTextView>(ViewIds.txt_weekly_rank)
        txtWeeklyRank.text = userDetailModel.weeklyPosition?.value.toString()
        val playCount = dialog.findViewById<AppCompatTextView>(ViewIds.txt_play_count)
        playCount.text = userDetailModel.timesPlayed.toString()+ " "+getString(R.string.competition_colon)
        val winCount = dialog.findViewById<AppCompatTextView>(ViewIds.txt_win_count)
        winCount.text = userDetailModel.wins.toString()+ " "+getString(R.string.time_lable)

        // Expects a UTC timestamp with milliseconds and a literal Z, then rewrites it as
        // year/month/day with slashes; the field stays unchanged when the string is empty.
        if (!userDetailModel.registrationDate.equals("")) {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
            val outputFormat = SimpleDateFormat("yyyy/MM/dd")
            val date = inputFormat.parse(userDetailModel.registrationDate)
            val outputText: String = outputFormat.format(date)
            val participantDate = dialog.findViewById<AppCompatTextView>(ViewIds.txt_participant_date)
            participantDate.text = outputText

        }
        // One circle-cropped request option with the default profile placeholder serves both the
        // player and the rank images.
        val requestOptions = RequestOptions.circleCropTransform().placeholder(R.mipmap.quiz_cash_profile_image)
        Glide.with(this)
            .load(selectedUser?.imagePath100)
            .apply(
                requestOptions
            )
            .into(dialog.findViewById<CircleImageView>(ViewIds.imgUserProfile))

        //Load User Team Image
        Glide.with(this)
            .load(userCountByRankModel.rankImagePath)
            .apply(requestOptions)
            .into(dialog.findViewById<CircleImageView>(ViewIds.imgTeamUser))

        AppUtils.showFullWidthDialog(this, dialog)
        // The overlay is made visible only after the dialog is shown.
        setOverlayVisible(true)

    }

    /**
     * Reads the stored group id, prefixes the user id with "QC" and sends the invitation; a
     * non-empty failure message is shown as a short toast.
     */
    private fun addUserToGroup(id: String) {

        showProgress()
        val groupId = Preferences.getString("groupID", "").toString()

        RestTasks.getInstance().addUserToGroup(
            this,
            groupId,
            "QC" + id,
            addUserCallback,
            { code, message ->
                hideProgress()
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(
                        this@OthersRankDetailActivity,
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }


}
