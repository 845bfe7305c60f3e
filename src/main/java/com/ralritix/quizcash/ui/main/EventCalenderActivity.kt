/*
 * Shows the current week's events grouped by day. onCreate sets up the action bar and an empty
 * DayEventsAdapter, then starts loadWeekEvents. When the fetch succeeds, each event is reformatted
 * (display time, past flag, dollar amount, notification flag), grouped into DayWiseEvents by day
 * and swapped into the adapter. The nearest future event of type 1 supplies the ad image.
 * Notification toggles are stored under keys built as day + "_event" + index; loadWeekEvents reads
 * them and bindEventRow writes them, so both must build the keys the same way.
 */
package com.ralritix.quizcash.ui.main

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewIds
import app.prefs.Preferences
import app.rest.tasks.RestTasks
import app.ui.binding.DayEventItemBinding as ListItemDayEventBinding
import app.ui.binding.EventCalendarItemBinding as ListItemEventCalenderBinding
import app.util.AnalyticsTracker
import app.util.AppUtils
import app.util.ImageSlideshow
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.model.DayWiseEvents
import com.ralritix.quizcash.room.NextEventNotificationModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EventCalenderActivity : BaseActivity() {
    /**
     * Stays null until setupRecycler runs in onCreate; only this class can replace it.
     */
    var eventAdapter: DayEventsAdapter? = null
        private set
    private val dates: MutableList<Date> = ArrayList()
    /**
     * Created in each onResume and stopped in onPause, so it is null before the first resume.
     */
    private var rayAnimator: ImageSlideshow? = null

    private fun setupActionBar() {
        val ivActionBar: AppCompatImageView = findViewById(ViewIds.ivActionBar)
        AppUtils.setClickWithSoundAction(ivActionBar) {
            finish()
        }
        val tvActionBar: AppCompatTextView = findViewById(ViewIds.tvActionBar)
        tvActionBar.text = getString(R.string.weekly_events)
    }

    private fun setupRecycler() {
        eventAdapter = DayEventsAdapter(this, ArrayList())
        val rvCalender: RecyclerView = findViewById(ViewIds.rvCalender)
        rvCalender.adapter = eventAdapter
    }

    /**
     * Get events of current week
     */
    private fun loadWeekEvents() {
        // Both the success and error callbacks hide the progress again.
        showProgress()
        RestTasks.getInstance().fetchWeekEvents(this, { weekEventResponse ->

            //hide progress
            hideProgress()
            val dayEventsList = ArrayList<DayWiseEvents>()
            val upcomingEvents = ArrayList<NextEventNotificationModel>()
            val currentServerDate = AppUtils.currentDate()
            // Only code "1" with non-empty data rebuilds the list. Otherwise the adapter keeps its
            // earlier content, and the empty upcomingEvents list hides the ad image.
            if (weekEventResponse.code == "1" && !weekEventResponse.data.isEmpty()) {
                dates.clear()
                var eventCount = 0

                for (item in weekEventResponse.data) {
                    item.gameType?.let { item.setGandGame(it.toInt() == 1) }

                    if (item.eventType == 1) {
                        // item.date must still hold the raw server form here, because it is
                        // overwritten with the display time further down this loop.
                        val upcomintEventTime = parseEventDate(item.date)

                        @SuppressLint("SimpleDateFormat") val formatter =
                            SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault())
                        // Formatting now and parsing it back gives a timestamp in the same default
                        // time zone as the event, with milliseconds dropped.
                        val currentDate = formatter.format(currentServerDate)
                        val currentTimeStamp = parseLocalTime(currentDate)

                        //calculate current date and event date difference
                        val diffTime = upcomintEventTime - currentTimeStamp
                        item.differenceTime = diffTime

                        //store in list
                        if (item.differenceTime > 0) {
                            upcomingEvents.add(item)
                        }
                    }

                    @SuppressLint("SimpleDateFormat") val serverFormatter =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    val eventDate = serverFormatter.parse(item.date)

                    @SuppressLint("SimpleDateFormat") val simpleDateFormat =
                        SimpleDateFormat("hh:mm a", Locale.getDefault())
                    // A 6 pm event becomes "06:00 pm" or "06:00 PM" depending on the locale, and
                    // the uppercase below makes it "06:00 PM".
                    val formatedDate = simpleDateFormat.format(eventDate)

                    //set to event
                    item.date = formatedDate.uppercase(Locale.getDefault())

                    //set past flag
                    item.isPastEvent = eventDate.before(currentServerDate)

                    //setup amount
                    var amount = 0f
                    if (item.amount != null) {
                        amount = item.amount!!.toFloat()
                    }
                    // A null amount becomes 0. The string "12.5" becomes "$ 12.50"; Locale.US
                    // keeps a dot as the decimal separator.
                    item.amount = String.format(Locale.US, "$ %.2f", amount)

                    // A linear search groups events by day, so days keep the order in which they
                    // first appear in the response.
                    var dayEvent = dayEventsList.firstOrNull { item.day == it.day }
                    if (dayEvent == null) {
                        // Add a new day
                        val dayInfo = DayWiseEvents()
                        dayInfo.day = item.day
                        dayInfo.events = ArrayList()
                        dayInfo.events?.add(item)
                        dayEventsList.add(dayInfo)
                        dayEvent = dayInfo
                        // The counter restarts at 0 for each new day. It matches the index that
                        // bindEventRow uses only when each day's events arrive next to each other
                        // in the response.
                        eventCount = 0
                    } else {
                        eventCount += 1
                        dayEvent.events?.add(item)
                    }

                    //get prefs key
                    val eventKey = dayEvent.day + "_event" + eventCount

                    //get notification state
                    if (!item.isPastEvent) {
                        val shouldShowNotification: Boolean = Preferences.getBoolean(eventKey, false)
                        item.shouldShowNotification = shouldShowNotification
                    } else {
                        //set to false as this event is already passed
                        item.shouldShowNotification = false
                        // Resetting the stored flag keeps a toggle from an earlier load from
                        // surviving once the event has passed.
                        Preferences.putBoolean(eventKey, false)
                    }
                }

                //add to adpter
                eventAdapter?.run {
                    // The adapter's own list is replaced in place, so the adapter keeps the same
                    // list reference.
                    list.clear()
                    list.addAll(dayEventsList)
                    notifyDataSetChanged()
                }

            }

            if (upcomingEvents.size > 0) {
                if (upcomingEvents.size > 1) {
                    // Ascending order puts the soonest upcoming event at index 0, and that event's
                    // ad image is loaded below.
                    upcomingEvents.sortBy { it.differenceTime } //sort the list by time difference
                }

                val imageView = findViewById<View>(ViewIds.imageView) as ImageView
                imageView.visibility = View.VISIBLE
                Glide.with(applicationContext)
                    .load(upcomingEvents[0].adImagePath)
                    .into(imageView)
            } else {
                val imageView = findViewById<View>(ViewIds.imageView) as ImageView
                imageView.setVisibility(View.GONE)
            }

        }, { _, _ ->
            //hide progress
            hideProgress()
        })

    }

    /**
     * Each row is one day; every event of that day is inflated as a child view inside the row's
     * eventLayout.
     */
    class DayEventsAdapter(val context: Context, val list: ArrayList<DayWiseEvents>) :
        RecyclerView.Adapter<DayEventsAdapter.DayEventsViewHolder>() {

        override fun getItemCount() = list.size

        override fun onBindViewHolder(holder: DayEventsViewHolder, position: Int) {
            // isLastRow is set at bind time; with 3 days, only position 2 gets true.
            list[position].isLastRow = position == list.size - 1
            holder.binding.setDayWiseEvents(list[position])
            holder.bindEvents(list[position])
            // Applies the bindings right away, so the row shows the new data before it is drawn.
            holder.binding.executePendingBindings()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayEventsViewHolder {
            val binding: ListItemEventCalenderBinding =
                ListItemEventCalenderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DayEventsViewHolder(binding)
        }

        inner class DayEventsViewHolder(val binding: ListItemEventCalenderBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bindEvents(events: DayWiseEvents) {

                //clear all view
                binding.eventLayout.removeAllViews()

                events.events?.forEachIndexed { index, item ->
                    val eventBinding = ListItemDayEventBinding.inflate(
                        LayoutInflater.from(binding.eventLayout.context), null, false
                    )
                    eventBinding.dayEvent = item
                    eventBinding.executePendingBindings()
                    binding.eventLayout.addView(eventBinding.root)

                    bindEventRow(eventBinding, index, item) //bind view for events
                    styleUpcomingEvent(eventBinding)
                }
            }

            /**
             * Every bind inflates new child views, so the white styling of an upcoming event never
             * carries over to other rows. Other events only get the marker hidden.
             */
            private fun styleUpcomingEvent(binding: ListItemDayEventBinding) {
                //style upcoming event if type is upcoming
                if (binding.dayEvent != null && binding.dayEvent!!.eventType == 1) {

                    binding.imgUpcomingEvent.visibility = View.VISIBLE
                    binding.leftLayout.background =
                        ContextCompat.getDrawable(context, R.drawable.img_bg_upcoming_event)
                    binding.dayText.setTextColor(Color.WHITE)
                    binding.dateText.setTextColor(Color.WHITE)
                    binding.ivEventNotification.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.colorWhite
                        ), PorterDuff.Mode.MULTIPLY
                    )
                } else {
                    binding.imgUpcomingEvent.visibility = View.INVISIBLE
                }

            }

            /**
             * Bind view for each event item of day layout
             */
            fun bindEventRow(
                binding: ListItemDayEventBinding,
                index: Int,
                item: NextEventNotificationModel?
            ) {
                //to check notification is already set or not
                binding.ivEventNotification.isSelected = item?.shouldShowNotification ?: false

                //set only for events that have not passed yet
                if (item != null && !item.isPastEvent) {

                    AppUtils.setClickWithSoundAction(binding.ivEventNotification) {
                        //create a key for each row
                        val key = item.day + "_event" + index
                        item.shouldShowNotification = !item.shouldShowNotification
                        Preferences.putBoolean(key, item.shouldShowNotification)
                        // Rebinds every row, which rebuilds the child views so the icon's selected
                        // state matches the new flag.
                        this@DayEventsAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_calender)

        setupActionBar()
        setupRecycler()
        loadWeekEvents()
    }


    override fun onPause() {
        super.onPause()
        // Pairs with onResume, which creates a new slideshow; clearing the image frees the last
        // frame while the screen is paused.
        rayAnimator?.stop()
        val ivRay: AppCompatImageView = findViewById(ViewIds.ivRay)
        ivRay.setImageResource(android.R.color.transparent)
    }


    override fun onResume() {
        super.onResume()
        /**
         * Tack calendar screen
         */
        AnalyticsTracker.trackScreen("Calendar Screen")
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Calendar Screen", "Calendar Screen")

        val ivRay: AppCompatImageView = findViewById(ViewIds.ivRay)
        // A new slideshow is built on every resume, so the stop in onPause always has a matching
        // start.
        rayAnimator = ImageSlideshow.create(ivRay)
        rayAnimator?.addFrames(AppUtils.getBackFrames(), 50)
        rayAnimator?.start()
    }


    /**
     * Reads the server's 24-hour pattern in the default time zone and returns milliseconds since
     * the epoch; a string that doesn't match makes parse throw ParseException.
     */
    fun parseEventDate(date: String?): Long {
        val inputFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val inputDate: Date = inputFormat.parse(date)
        return inputDate.time
    }


    /**
     * The pattern must match the formatter used for now in loadWeekEvents: a 12-hour clock with an
     * am/pm marker.
     */
    fun parseLocalTime(date: String?): Long {
        val inputFormat: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a")
        val inputDate: Date = inputFormat.parse(date)

        return inputDate.time
    }

    companion object {
        val TAG = EventCalenderActivity::class.java.simpleName
    }
}
