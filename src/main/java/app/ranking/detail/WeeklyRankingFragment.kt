/*
 * Shows the weekly ranking by calling RestTasks.getPlayersRanking with the flag true and parsing
 * the response with Gson into a RankingWrapper. Its rows are bound to a RankingDetailAdapter in a
 * two-column grid. On code "1" each amount is reformatted, a list under ten rows is padded with
 * blank rows, and the progress bar is hidden as the list appears. Errors become toasts only while
 * the fragment is added.
 */
package app.ranking.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.rest.tasks.RestTasks
import app.util.AppUtils
import com.google.gson.Gson
import com.ralritix.quizcash.R
import com.ralritix.quizcash.R.id.progressBar
import com.ralritix.quizcash.R.id.rvWeekly
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.model.ranking.RankingModel
import com.ralritix.quizcash.model.ranking.RankingWrapper
import java.util.Locale

class WeeklyRankingFragment : Fragment() {

    /**
     * The cast throws ClassCastException when the application is not a MyApplication.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val application = context.applicationContext as MyApplication

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_ranking_weekly, container, false)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The request starts before the layout manager is set below. Rendering later looks up the
        // same RecyclerView and only sets its adapter.
        requestRanking()

        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.spanSizeLookup = GridSpanSizeLookup()
        requireView().findViewById<RecyclerView>(rvWeekly).apply { layoutManager = gridLayoutManager }

    }

    private fun requestRanking() {
        // activity!! throws when the fragment is detached. The error lambda ignores its first
        // argument and shows the message only if the fragment is still added with an activity.
        RestTasks.getInstance().getPlayersRanking(activity!!,true,{rankingResponse ->
            renderRanking(rankingResponse!!)},{_,message ->
            if (isAdded && activity!=null) AppUtils.showToast(message,activity)
        })
    }

    private fun renderRanking(response: Any) {
        val wrapper = Gson().fromJson(response?.toString(),RankingWrapper::class.java)

        // Both checks compare against "1". A null wrapper or any other code shows the generic
        // error toast while the fragment is still added.
        if (wrapper?.code.equals("1") && wrapper?.code == "1"){
            // A destroyed view or a missing widget makes the response drop silently.
            if (view?.findViewById<RecyclerView>(rvWeekly)!=null && view?.findViewById<ProgressBar>(progressBar)!=null){
                requireView().findViewById<RecyclerView>(rvWeekly).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(progressBar).visibility = View.GONE
                // Amounts become two-decimal US strings with a "$ " prefix: "3" turns into "3.00",
                // then "$ 3.00".
                wrapper.data?.forEach { data ->
                    data.amount = String.format(Locale.US,"%.2f",data.amount.toDouble())
                    data.amount = String.format(Locale.US,"$ "+data.amount)
                }

                // data!! throws NullPointerException when data is null, so past this line the
                // check below only replaces an empty list.
                var i  = wrapper.data!!.size
                if (i<10){
                    if (wrapper.data.isNullOrEmpty())
                        wrapper.data = ArrayList()
                    // Insert empty placeholder entries from the current size up to index 9
                    val n = 9
                    // The loop runs from index size to 9 inclusive, so every list ends with 10 rows
                    // (placeholders get orderNum size+1..10).
                    if (i <= n) {
                        var orderNum = i
                        // The condition compares i with 9 before incrementing it, so the last pass
                        // is the one that inserts at index 9.
                        do {
                            val dataHolder =
                                RankingModel().also {
                                    it.amount = "$" + (" " + 0)
                                    it.orderNum = (++orderNum).toString()
                                    it.imagePath = ""
                                    it.name = ""
                                    it.userID = ""
                                }
                            // Because i tracks the list's size, inserting at i appends.
                            wrapper.data?.add(i,dataHolder)
                        } while (i++ != n)
                    }

                    // Nested scrolling is off for padded lists and on when there are ten or more
                    // rows.
                    requireView().findViewById<RecyclerView>(rvWeekly).isNestedScrollingEnabled = false
                }else requireView().findViewById<RecyclerView>(rvWeekly).isNestedScrollingEnabled = true

                val adapter = RankingDetailAdapter(wrapper.data)
                requireView().findViewById<RecyclerView>(rvWeekly).adapter = adapter

            }

        }else if (isAdded) AppUtils.showToast(getString(R.string.error_send_msg),requireActivity())
    }


    class GridSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

        /**
         * With two spans, position 0 spans both columns, positions 1 and 2 take one column each on
         * a shared row, and positions from 3 on span both.
         */
        override fun getSpanSize(position: Int): Int {
            return if (position == 1 || position == 2 ) {
                1
            } else {
                2
            }

        }

    }


}
