/*
 * Fetches the players ranking through RestTasks with the flag false, parses the response with Gson
 * into a RankingWrapper and shows its rows in a two-column grid through a RankingListAdapter. On
 * code "1" the amounts are reformatted, lists shorter than ten rows are padded with blank rows,
 * and the progress bar gives way to the list. GridSpanSizeLookup sets how many columns each row
 * takes.
 */
package app.ranking.all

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
import com.ralritix.quizcash.R.id.progressBarAll
import com.ralritix.quizcash.R.id.rvAll
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.model.ranking.RankingModel
import com.ralritix.quizcash.model.ranking.RankingWrapper
import java.util.Locale

class AllRankingFragment : Fragment() {

    /**
     * A host whose application is not a MyApplication throws ClassCastException on this cast.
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
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_ranking_all, container, false)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requestRanking()

        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.spanSizeLookup = GridSpanSizeLookup()
        requireView().findViewById<RecyclerView>(rvAll).apply { layoutManager = gridLayoutManager }

    }

    private fun requestRanking() {
        // activity!! throws if the fragment is detached when this is called. The success lambda
        // asserts a non-null response, and the error toast needs the fragment still added.
        RestTasks.getInstance().getPlayersRanking(activity!!,false,{rankingResponse ->
            renderRanking(rankingResponse!!)},{_,message ->
        if (isAdded && activity!=null) AppUtils.showToast(message,activity)
        })
    }

    private fun renderRanking(response: Any) {
        // A null wrapper, or any code other than "1", shows the generic error toast while the
        // fragment is still added.
        val wrapper = Gson().fromJson(response?.toString(),RankingWrapper::class.java)
        if (wrapper?.code=="1"){
            // If the view or either widget is gone, the response is dropped with no toast.
            if (view?.findViewById<RecyclerView>(rvAll)!=null && view?.findViewById<ProgressBar>(progressBarAll)!=null){
                requireView().findViewById<RecyclerView>(rvAll).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(progressBarAll).visibility = View.GONE
                // Each amount is rounded to two decimals and then prefixed: "12.5" becomes
                // "12.50", then "$ 12.50". A non-numeric amount throws NumberFormatException.
                wrapper.data?.forEach { data ->
                    data.amount = String.format(Locale.US,"%.2f",data.amount.toDouble())
                    data.amount = String.format(Locale.US,"$ "+data.amount)
                }
                var i = wrapper.data?.size?:0
                if (i<10){
                    // A null list is replaced here so the inserts below have a list to add to.
                    if (wrapper.data.isNullOrEmpty())
                        wrapper.data = ArrayList()
                    // Insert empty placeholder entries from the current size up to index 9
                    val n = 9
                    // The loop runs from index size to 9 inclusive, so every list ends with 10 rows
                    // (placeholders get orderNum size+1..10).
                    if (i <= n) {
                        var orderNum = i

                        // The do-while tests the old i against 9 before incrementing it, so with
                        // size 7 the body runs for i = 7, 8 and 9.
                        do {
                            val dataHolder =
                                RankingModel().also {
                                    it.amount = "$" + (" " + 0)
                                    it.orderNum = (++orderNum).toString()
                                    it.imagePath = ""
                                    it.name = ""
                                    it.userID = ""
                                }
                            // Index i always equals the current size, so each insert appends.
                            wrapper.data?.add(i,dataHolder)
                        } while (i++ != n)
                    }

                    // Padded lists disable nested scrolling; lists of ten or more rows keep it on.
                    requireView().findViewById<RecyclerView>(rvAll).isNestedScrollingEnabled = false
                }else requireView().findViewById<RecyclerView>(rvAll).isNestedScrollingEnabled = true


                val rankingListAdapter = RankingListAdapter(wrapper.data)
                requireView().findViewById<RecyclerView>(rvAll).adapter = rankingListAdapter

            }

        }else if (isAdded) AppUtils.showToast(getString(R.string.error_send_msg),requireActivity())
    }


    class GridSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

        /**
         * With two spans, position 0 fills a row, positions 1 and 2 share the next row, and each
         * position from 3 on fills its own row.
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
