/*
 * Shows a group's chat messages as RecyclerView rows. Each ChatModel supplies the message text, a
 * day-relative timestamp, the sender's name and avatar, and either the broadcast style or the
 * normal style. Binding a row also reports an unread message through the application's chat socket
 * and sets its isRead flag, so drawing a row changes message state. updateMessages replaces the
 * whole list and redraws every row.
 */
package com.ralritix.quizcash.ui.groups.adapters

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.model.group.ChatModel
import app.binding.ViewIds
import app.quiz.callback.ItemClickListener
import app.prefs.Preferences
import app.util.AppUtils

class ChatAdapter(
    private val context: Context,
    private var messageList: ArrayList<ChatModel>,
    onItemClick: ItemClickListener<ChatModel>
) :
    RecyclerView.Adapter<ChatAdapter.MessageViewHolder>() {
    /**
     * Keeps the caller's list object rather than a copy, so later changes the caller makes to it
     * show up on the next bind.
     */
    fun updateMessages(messageList: ArrayList<ChatModel>) {
        this.messageList = messageList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.list_item_group_chat_view, parent, false)
        return MessageViewHolder(view)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = messageList[position]
        if (message.message != null) {
            holder.messageView.text = message.message
        }
        // parseDate must return non-null for any stored date, because the !! throws otherwise. A
        // date that falls today shows only "hh:mm a". If adding one day to it lands on today, it
        // is shown as the yesterday string plus the time. Any other date shows the full
        // "yyyy/MM/dd hh:mm a" pattern.
        if (message.date != null) {
            val mDate = message.date!!
            if (DateUtils.isToday(
                    AppUtils.parseDate(mDate)!!.time
                )
            ) {
                holder.timeView.text = AppUtils.formatLocalDate(context, mDate, "hh:mm a")
            } else if (DateUtils.isToday(
                    AppUtils.parseDate(mDate)!!.time + DateUtils.DAY_IN_MILLIS
                )
            ) {
                holder.timeView.text = context.getString(R.string.yesterday) + " " +
                        AppUtils.formatLocalDate(context, mDate, "hh:mm a")
            } else {
                holder.timeView.text = AppUtils.formatLocalDate(context, mDate, "yyyy/MM/dd hh:mm a")
            }
        }
        // isRead is compared as the string "false", not as a boolean. The row is marked read only
        // when a socket exists and the id is non-empty, so the read mark is sent once per message
        // while this adapter holds it.
        if (message.isRead == "false") {
            if ((context.applicationContext as MyApplication).chatSocket != null) {
                if (!TextUtils.isEmpty(message.id)) {
                    message.id?.let {
                        (context.applicationContext as MyApplication).chatSocket
                            ?.sendReadLastMessage(it)
                    }
                    message.isRead = "true"
                }
            }
        }
        // Only entry 0 of groupUserMeta is used. The name becomes the "me" string when userID
        // matches the UserID saved in Preferences, and otherwise that entry's firstName.
        if (message.groupUserMeta != null && message.groupUserMeta!!
                .isNotEmpty()
        ) {
            holder.nameView.text =
                if (message.userID == Preferences.getString("UserID", "")) context.getString(
                    R.string.me
                ) else message.groupUserMeta!![0]?.firstName
            // Glide loads the avatar with a circle crop and shows the placeholder while loading.
            // An empty imageName sets the placeholder directly.
            if (!TextUtils.isEmpty(message.groupUserMeta!![0]?.imageName)) {
                message.groupUserMeta!![0]?.imageName?.let {
                    Glide.with(context)
                        .load(it)
                        .apply(
                            RequestOptions.circleCropTransform()
                                .placeholder(R.drawable.ic_member_placeholder)
                        )
                        .into(holder.imageView)
                }
            } else {
                holder.imageView.setImageResource(R.drawable.ic_member_placeholder)
            }
        }
        // This block runs after the name and avatar block so that a broadcast replaces them with
        // the broadcast name and the launcher icon. Both branches set the background and text
        // colours, so a recycled row drops the other style.
        if (message.adminBroadcast) {
            holder.messageLayout.background = ContextCompat.getDrawable(
                context,
                R.drawable.bg_rounded_dark_orange
            )
            holder.nameView.setTextColor(Color.parseColor("#EB2477"))
            holder.timeView.setTextColor(Color.parseColor("#EB2477"))
            holder.nameView.text = context.getString(R.string.broadcast_quiz_cash)
            holder.imageView.setImageResource(R.mipmap.ic_launcher_round)
        } else {
            holder.messageLayout.background = ContextCompat.getDrawable(
                context,
                R.drawable.bg_rounded_light_purple
            )
            holder.nameView.setTextColor(Color.parseColor("#6E7799"))
            holder.timeView.setTextColor(Color.parseColor("#6E7799"))
        }
    }

    override fun getItemCount(): Int {
        return messageList.size
    }

    /**
     * Looks up the five row views once, when the row is inflated.
     */
    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = itemView.findViewById(ViewIds.txtName)
        val messageLayout: ConstraintLayout = itemView.findViewById(ViewIds.clMessageView)
        val timeView: TextView = itemView.findViewById(ViewIds.txtTime)
        val messageView: TextView = itemView.findViewById(ViewIds.txtMessage)
        val imageView: ImageView = itemView.findViewById(ViewIds.imgGroup)

    }

}
