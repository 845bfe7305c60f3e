/*
 * Shows the signed-in user's current rank: a header with the rank image and description, a line
 * chart of per-day points, and a paged grid of the users who hold the same rank. onCreate reads
 * the rank from the intent, starts the first user-list request and sets up the views. When page
 * one arrives, the activity creates the adapter, attaches a scroll listener and requests the chart
 * data. Later pages are appended through loadNextPage, with currentPage, lastPage and
 * isLoadingMore shared between the scroll listener, the request and both callbacks. Selecting a
 * user fetches that user's details and opens a player dialog, from which a group owner can send a
 * group invite.
 */
package com.ralritix.quizcash.ui.ranking.newranks.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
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

import app.prefs.Preferences
import app.rest.tasks.RestTasks
import app.util.AnalyticsTracker
import app.util.AppUtils
import app.util.ImageSlideshow

import java.text.SimpleDateFormat
import java.util.Locale

@Suppress("DEPRECATION")
class OwnRankDetailActivity : BaseActivity(), View.OnClickListener, RankMarker {

    companion object {
        /**
         * Intent extra key under which the caller passes the selected UserCountByRankModel as a
         * Parcelable.
         */
        const val RANK_DETAILER = "RANK_DETAILER"
    }

    //adapter for recycler view
    private var adapter: RankDetailAdapter? = null

    //instance of selected rank
    private lateinit var userCountByRankModel: UserCountByRankModel

    //number of days chart data required
    private var chartDays = 6

    //pagination size
    private var pageSize = 30
    //current page for pagination
    private var currentPage = 1
    //to check last page for pagination
    private var lastPage = 1
    //to check request for pagination
    private var isLoadingMore : Boolean = false

    //animation for middle ray
    private var rayAnimator: ImageSlideshow? = null

    //instance of UserModel selected for player dialogs
    private var selectedUser: UserModel? = null
    //instance of UserModel selected ID for player dialogs
    private var selectedUserId : String = ""

    /**
     * Turns the chart response into points. The response is keyed by day index as a string, and
     * keys are read from chartDays - 1 down to 0, so with chartDays = 6 key "5" becomes x = 0 and
     * key "0" becomes x = 5. It also ends the progress shown since the first user-list request.
     */
    private var chartCallback = { success: JsonObject ->
        hideProgress()
        val listYVals1 = ArrayList<Entry>()
        var index: Int = 0
        for (i in chartDays - 1 downTo 0) {

            val childJson = success.get(i.toString())
            val point: Float = childJson.asFloat

            listYVals1.add(
                Entry(
                    index.toFloat(),
                    point
                )
            )
            index++
        }
        configureChart(listYVals1)
    }

    /**
     * Styles the chart as a static, non-interactive line with no legend, description, right axis
     * or x labels, then hands the points to setChartData.
     */
    private fun configureChart(list: ArrayList<Entry>) {
        val chart = findViewById<LineChart>(R.id.lineChart)
        chart.setDrawGridBackground(false)
        chart.setDrawBorders(false)
        chart.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite))


        // no description text
        val description = chart.description
        description.setEnabled(false)

        // disable touch gestures
        chart.setTouchEnabled(false)

        chart.setPinchZoom(false)


        val l = chart.legend

        l.setEnabled(false)


        val xAxis = chart.xAxis
        xAxis.setDrawGridLines(false)


        // x labels are configured but not drawn, because setDrawLabels(false) follows.
        xAxis.setLabelCount(6)
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setDrawLabels(false)
        xAxis.setTextSize(6f)
        xAxis.setYOffset(-1f)
        xAxis.setTextColor(Color.WHITE)

        // disable dual axis (only use LEFT axis)
        val rightAxis = chart.axisRight
        rightAxis.setEnabled(false)

            val yAxis = chart.axisLeft
            // Fixes the left axis minimum at -4 whatever the data; the maximum is still taken from
            // the data.
            val maxAxisValue: Float = -4f
            yAxis.setAxisMinimum(maxAxisValue)
            yAxis.setTypeface(ResourcesCompat.getFont(this, R.font.bahij_extra_bold))
            yAxis.setTextColor(ContextCompat.getColor(this, R.color.gray_cccccc))
            yAxis.setLabelCount(5)
            yAxis.setDrawZeroLine(false)
            yAxis.setDrawAxisLine(true)
            yAxis.setDrawGridLines(true)
            yAxis.setTextSize(15f)
            yAxis.setYOffset(0f)
            yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            // Granularity 1 keeps the y labels at least one unit apart, so with small point ranges
            // fewer than five labels may appear.
            yAxis.setGranularity(1f)


            setChartData(list)

        }


        private fun loadArguments() {
            // load data from intent extras
            if (intent != null) {
                // userCountByRankModel is lateinit and is read by loadRankUsers, setupViews and
                // the player dialog, so it must be set here before any of them run.
                userCountByRankModel = intent.getParcelableExtra(RANK_DETAILER)!!
            }

            // The progress shown here stays up across the first page and is hidden only when the
            // chart request finishes, whether it succeeds or fails.
            showProgress()
            loadRankUsers()

        }

        private fun loadRankUsers() {
            // Requests page currentPage of size pageSize for this rank; success goes to
            // userListCallback.
            RestTasks.getInstance().getUserCountByRank(
                this,
                userCountByRankModel.id.toString(),
                currentPage,
                pageSize,
                userListCallback
            ) { _, _ ->
                if (isLoadingMore) {
                    // A failed next-page request rolls back the increment made in loadNextPage, so
                    // the next scroll asks for the same page again.
                    currentPage -= 1
                }

                isLoadingMore = false
                hideProgress()
            }
        }

        /**
         * lastPage is refreshed from every response. A response that is part of paging is appended
         * to the existing adapter. The first response instead triggers the chart request and
         * builds the adapter and scroll listener, once only, because adapter stays non-null after
         * that.
         */
        private val userListCallback: (JsonObject) -> Unit = { apiResponse: JsonObject ->
            Log.v("getUserListByRank", apiResponse.toString())
            val rankWiseUsers = Gson().fromJson(
                apiResponse,
                RankWiseUserWrapper::class.java
            )

            lastPage = rankWiseUsers.user.pages

            if (isLoadingMore) {

                val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
                (recyclerView.adapter as RankDetailAdapter).appendData(rankWiseUsers.user.users)

                // Clearing the flag lets the scroll listener ask for the next page again.
                isLoadingMore = false

            } else {
                fetchChartData()

                if (adapter == null) {

                    val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)

                    // The cast requires the layout to give recyclerView a GridLayoutManager. The
                    // adapter receives this activity, through which it reports back via
                    // onUserSelected and loadNextPage.
                    adapter = RankDetailAdapter(
                        this,
                        (recyclerView.layoutManager as GridLayoutManager),
                        rankWiseUsers.user.users
                    )

                    findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

                    findViewById<RecyclerView>(R.id.recyclerView)
                        .addOnScrollListener(
                            PaginationScrollListener(
                                this,
                                findViewById<RecyclerView>(R.id.recyclerView).layoutManager as GridLayoutManager
                            )
                        )


                }


            }


        }

        private fun fetchChartData() {
            // Asks for chartDays days of points; the response must contain the keys "0" to
            // chartDays - 1 that chartCallback reads.
            RestTasks.getInstance().getUserDetails(this, chartDays.toString(), chartCallback) { _, _ ->
                hideProgress()
            }
        }

        private fun setupViews() {

            // An empty no-data text keeps the chart blank until data arrives, instead of showing
            // the library's default message.
            findViewById<LineChart>(R.id.lineChart).setNoDataText("")


            // Shows the profile placeholder until the rank image loads, and again if it fails to
            // load.
            Glide.with(this).load(userCountByRankModel.rankImagePath)
                .apply(
                    RequestOptions.circleCropTransform()
                        .placeholder(R.mipmap.quiz_cash_profile_image)
                ).into(findViewById<CircleImageView>(R.id.imageViewRank))

            findViewById<AppCompatTextView>(R.id.textViewRankDescription).text =
                userCountByRankModel.descriptionAr



            // The ray animation is created here, but it starts and stops only in onResume and
            // onPause.
            rayAnimator = ImageSlideshow.create(findViewById<AppCompatImageView>(R.id.ivRayRank))
            rayAnimator?.addFrames(AppUtils.getBackFrames(), 50)

            AppUtils.setClickWithSound(findViewById<AppCompatImageView>(R.id.ivActionBar), this)

            findViewById<LinearLayout>(R.id.nestedScrollView).isNestedScrollingEnabled = false



        }


        private fun setChartData(set: ArrayList<Entry>) {
            val data: LineData

            val set1: LineDataSet = LineDataSet(set, "DataSet1")
            set1.setAxisDependency(YAxis.AxisDependency.LEFT)
            set1.setColor(ContextCompat.getColor(this, R.color.pink))
            set1.setCircleColor(ContextCompat.getColor(this, R.color.pink))

            set1.setLineWidth(2f)
            set1.setCircleRadius(5f)
            set1.setDrawValues(false)
            set1.setDrawCircleHole(false)


            data = LineData(set1)


            // set data
            data.setValueTextSize(0f)
            findViewById<LineChart>(R.id.lineChart).setData(data)
        }

        /**
         * The back arrow in the action bar is the only view registered to this listener.
         */
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.ivActionBar -> onBackPressed()
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The layout has to be set before loadArguments, because the user-list callback looks
            // up recyclerView in it.
            setContentView(R.layout.activity_own_rank_detail)
            findViewById<TextView>(R.id.tvActionBar).text =
                getString(R.string.your_current_rank)
            // Must run before setupViews, since setupViews reads userCountByRankModel.
            loadArguments()
            setupViews()
        }

        override fun onPause() {
            // Stops the frame animation while the screen is not visible; onResume starts it again.
            rayAnimator?.stop()
            super.onPause()
        }

        override fun onResume() {
            rayAnimator?.start()
            super.onResume()

            AnalyticsTracker.trackScreen("My Rank Screen")
            FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "My Rank Screen", "My Rank Screen")
        }


        /**
         * rankDetail is not used. On success, userDetailCallback shows the dialog. On failure, the
         * same paging rollback as loadRankUsers runs and the progress is hidden.
         */
        private fun loadUserDetails(userId: String, rankDetail: UserModel) {


            RestTasks.getInstance().fetchUserDetails(this, userId, userDetailCallback) { _, _ ->
                if (isLoadingMore) {
                    currentPage -= 1
                }

                isLoadingMore = false
                hideProgress()
            }
        }

        /**
         * Hides the progress that onUserSelected started, then opens the dialog with the fetched
         * statistics.
         */
        private val userDetailCallback = { apiResponse: JsonObject ->
            Log.v("getUserDetailsApi", apiResponse.toString())
            val userDetail = Gson().fromJson(
                apiResponse.toString(),
                UserDetailModel::class.java
            )
            hideProgress()

            showPlayerDialog(userDetail)

        }


        /**
         * The transparent overlay is visible while a player dialog is open. It is cleared when the
         * dialog is cancelled or when add-member is tapped.
         */
        private fun applyOverlayVisibility(isShowingDialog: Boolean) {
            findViewById<View>(R.id.transparentView).setVisibility(if (isShowingDialog) View.VISIBLE else View.GONE)
        }

        /**
         * Name and avatar come from selectedUser, the list item that was tapped. Rank text, weekly
         * position, play and win counts and registration date come from the fetched
         * userDetailModel.
         */
        @SuppressLint("SetTextI18n")
        fun showPlayerDialog(userDetailModel: UserDetailModel) {

            // Analytics
            AnalyticsTracker.trackScreen("Player Info Screen")
            FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Player Info Screen", "Player Info Screen")

            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setOnCancelListener { applyOverlayVisibility(false) }
            dialog.setContentView(R.layout.dialog_rank)

            dialog.findViewById<AppCompatTextView>(R.id.txtUserName).text = selectedUser?.firstName

            dialog.findViewById<AppCompatTextView>(R.id.txtRank).text =
                userDetailModel.descriptionAr

            dialog.findViewById<AppCompatTextView>(R.id.txt_weekly_rank).text =
                userDetailModel.weeklyPosition?.value.toString()
            dialog.findViewById<AppCompatTextView>(R.id.txt_play_count).text =
                "${userDetailModel.timesPlayed} ${getString(R.string.competition_colon)}"
            dialog.findViewById<AppCompatTextView>(R.id.txt_win_count).text =
                "${userDetailModel.wins} ${getString(R.string.time_lable)}"
            // The add-member row appears only when this user is a group owner and the viewed
            // player's group id is null or blank. In every other case it is hidden.
            if (Preferences.getBoolean("is_group_owner", false)) {
                if (userDetailModel.group?.groupID.isNullOrBlank()) {
                    dialog.findViewById<Group>(R.id.groupAddMember)
                        .setVisibility(View.VISIBLE)
                } else{
                    dialog.findViewById<Group>(R.id.groupAddMember)
                        .setVisibility(View.GONE)

                }
            } else {
                dialog.findViewById<Group>(R.id.groupAddMember)
                    .setVisibility(View.GONE)
            }

            AppUtils.setClickWithSoundAction(dialog.findViewById(R.id.viewAddMember)) {

                // Analytics
                AnalyticsTracker.trackEvent("Click","add Player From Player View")

                dialog.dismiss()
                applyOverlayVisibility(false)
                // Sends an invite only when a user id was stored by onUserSelected.
                if (!TextUtils.isEmpty(selectedUserId)){
                    sendGroupInvite(selectedUserId)
                }
            }



            // The date row is filled only for a non-empty registrationDate. Otherwise the layout's
            // own text stays.
            if (!userDetailModel.registrationDate.equals("")) {
                val residenceDateIsoFormat =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)

                // Reformats the parsed ISO timestamp as year/month/day in the default locale.
                val dateFormat = SimpleDateFormat("yyyy/MM/dd")

                val date = residenceDateIsoFormat.parse(userDetailModel.registrationDate)

                dialog.findViewById<AppCompatTextView>(R.id.txt_participant_date).text = dateFormat.format(date)

            }


            val options = RequestOptions.circleCropTransform().placeholder(R.mipmap.quiz_cash_profile_image)
            Glide.with(this).load(selectedUser?.imagePath100).apply(options)
                .into(dialog.findViewById<CircleImageView>(R.id.imgUserProfile))


            // The rank badge reuses the circle-crop options and placeholder of the avatar.
            Glide.with(this).load(userCountByRankModel.rankImagePath)
                .apply(options)
                .into(dialog.findViewById<CircleImageView>(R.id.imgTeamUser))

            AppUtils.showFullWidthDialog(this,dialog)
            applyOverlayVisibility(true)

        }

    /**
     * Called by the adapter when a user is tapped. It stores the user and id for the dialog and
     * the invite before the details request starts.
     */
    fun onUserSelected(rankDetail: UserModel) {
        selectedUser = rankDetail
        showProgress()
        selectedUserId = rankDetail.id.toString()
        loadUserDetails(rankDetail.id.toString(), rankDetail)
    }

    /**
     * The context parameter is not used. As an inner class, the listener reads isLoadingMore and
     * calls loadNextPage on the activity.
     */
    inner class PaginationScrollListener(context: Context,
                                         private val layoutManager: GridLayoutManager) :
        RecyclerView.OnScrollListener() {

        /**
         * Loads more when the last visible position is within six of the item count. For example,
         * with 30 items, position 24 satisfies 30 <= 24 + 6. The isLoadingMore check stops
         * repeated scroll events from sending duplicate requests.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val totalItemCount = layoutManager.itemCount
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

            // request the next page when the last visible item is near the end of the list
            if (!isLoadingMore && totalItemCount <= lastVisibleItemPosition + 6) {
                loadNextPage()
            }

        }
    }

    /**
     * Does nothing once currentPage reaches lastPage. Otherwise it marks paging as in progress,
     * tells the adapter to show its loading state, and requests the next page.
     */
    override fun loadNextPage() {

        if(currentPage < lastPage) {
            isLoadingMore = true

            (findViewById<RecyclerView>(R.id.recyclerView).adapter as RankDetailAdapter).setLoading(true)

            currentPage += 1
            loadRankUsers()

        }

    }

    private fun sendGroupInvite(userId: String) {
        showProgress()
        // The group id comes from stored preferences, and the invited member id is the user id
        // prefixed with "QC".
        val groupID = Preferences.getString("groupID", "").toString()
        RestTasks.getInstance().addUserToGroup(
            this,
            groupID,
            "QC$userId",
            addUserCallback,
            { _, errorMsg ->
                hideProgress()
                // Errors without a message only hide the progress; no toast is shown.
                if (!TextUtils.isEmpty(errorMsg)) {
                    Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    /**
     * Confirms a sent invite with a dialog whose OK button only closes it.
     */
    private var addUserCallback: (JsonObject) -> Unit = { response: JsonObject ->
        Log.v("AddUserToGroup", response.toString())
        hideProgress()
        AlertDialog.Builder(this).run {
            setTitle(getString(R.string.success))
            setMessage(getString(R.string.invitation_sent_successfully))
            setPositiveButton(getString(R.string.ok)) { dialog, _ -> }
            create()
        }.show()

    }

    }
