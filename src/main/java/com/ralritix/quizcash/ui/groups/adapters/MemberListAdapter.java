/*
 * Lists a team's members with rank, avatar, name, win and play counts, an owner label and a remove
 * icon on each row. onBindViewHolder reads each MemberList and sets the owner label, the fade and
 * the remove icon on both branches, so a recycled row does not keep another member's state. A
 * removeMode flag, set through setRemoveMode, decides whether non-owners show the remove icon. A
 * click on that icon passes the member and its position to the ItemClickListener.
 */
package com.ralritix.quizcash.ui.groups.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.group.TeamDetailModel.MemberList;

import app.binding.ViewIds;
import app.quiz.callback.ItemClickListener;

import java.util.List;

public final class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder> {

    private final Context context;
    private final List<MemberList> memberList;
    /**
     * Off by default; while on, non-owner rows show their remove icon.
     */
    private boolean removeMode;
    private final ItemClickListener<MemberList> onItemClick;

    public MemberListAdapter(Context context,
                             List<MemberList> teamMemberList,
                             ItemClickListener<MemberList> onItemClick) {
        this.context = context;
        // Kept by reference; the adapter only reads it.
        this.memberList = teamMemberList;
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {

        final MemberList member = memberList.get(position);

            // The rank shown is one-based: position 0 shows 1.
            holder.getCountView().setText(String.valueOf(position + 1));

            //Image Load
            if (!TextUtils.isEmpty(member.getImagePath())) {
                Glide.with(context).load(member.getImagePath())
                        .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_member_placeholder))
                        .into(holder.getGroupImage());
            } else {
                holder.getGroupImage().setImageResource(R.drawable.ic_member_placeholder);
            }

            //Group Creator
            if (!TextUtils.isEmpty(member.isGroupOwner()) && member.isGroupOwner().equalsIgnoreCase("1")) {
                // The owner flag is a string: only "1", in any case, marks the owner, and an empty
                // or null value hides the label.
                holder.getOwnerLabel().setVisibility(View.VISIBLE);
            } else {
                holder.getOwnerLabel().setVisibility(View.GONE);
            }

            //Alpha Change if status is 1 i.e;is pending

            if ("1".equals(member.is_pending())) {
                // Pending members, whose is_pending is exactly "1", fade to half opacity. Every
                // other row is set back to full opacity so a recycled row does not stay faded.
                holder.getMemberLayout().setAlpha(0.5f);
            } else {
                holder.getMemberLayout().setAlpha(1f);
            }

            //Name
            if (!TextUtils.isEmpty(member.getName())) {
                // An empty name leaves the earlier text in place; the same holds for the two
                // counts below.
                holder.getNameView().setText(member.getName());
            }
            //Game Won
            if (!TextUtils.isEmpty(member.getWinningCount())) {
                // Built by concatenation: with a count of "3", the text is the games_win string,
                // then 3, a space, then the matches string.
                holder.getWinsView().setText(context.getString(R.string.games_win) + member.getWinningCount()
                        + " " + context.getString(R.string.matches));
            }

            //Game Played
            if (!TextUtils.isEmpty(member.getPlayedCount())) {
                holder.getPlayedView().setText(context.getString(R.string.games_played) + member.getPlayedCount() + " " + context.getString(R.string.matches));
            }

            //Remove Image
            if (removeMode) {
                // In remove mode the icon shows for every member except the owner. Outside remove
                // mode it stays INVISIBLE, which keeps its space in the layout, unlike GONE.
                if (TextUtils.isEmpty(member.isGroupOwner()) || !"1".equalsIgnoreCase(member.isGroupOwner())) {
                    holder.getRemoveImage().setVisibility(View.VISIBLE);
                } else {
                    holder.getRemoveImage().setVisibility(View.INVISIBLE);
                }
            } else {
                holder.getRemoveImage().setVisibility(View.INVISIBLE);
            }

            // Attached on every bind, even when the icon is hidden. The callback gets the member
            // and the position from this bind.
            holder.getRemoveImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ItemClickListener<MemberList> onItemClick = getOnItemClick();
                    onItemClick.onItemClick(view, member, position);
                }
            });

    }

    /**
     * Takes effect on rows as they are next bound; rows already on screen keep their icon state
     * until they are rebound.
     */
    public final void setRemoveMode(boolean removeMode) {
        this.removeMode = removeMode;
    }

    public final boolean getRemoveMode() {
        return removeMode;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_group_member_list, parent, false);
        return new MemberViewHolder(view);
    }

    public final ItemClickListener<MemberList> getOnItemClick() {
        return onItemClick;
    }

    /**
     * Holds the eight row views, looked up once through ViewIds. memberLayout is the view whose
     * alpha marks pending members.
     */
    public static final class MemberViewHolder extends RecyclerView.ViewHolder {

        private final ImageView groupImage;
        private final ImageView removeImage;
        private final TextView countView;
        private final TextView playedView;
        private final TextView winsView;
        private final TextView nameView;
        private final TextView ownerLabel;
        private final ConstraintLayout memberLayout;

        public MemberViewHolder(View view) {
            super(view);
            this.countView = view.findViewById(ViewIds.txtCount);
            this.memberLayout = view.findViewById(ViewIds.clMemberItem);
            this.groupImage = view.findViewById(ViewIds.imgGroup);
            this.ownerLabel = view.findViewById(ViewIds.txtOwnerLabel);
            this.nameView = view.findViewById(ViewIds.txtName);
            this.removeImage = view.findViewById(ViewIds.imgRemoveMember);
            this.winsView = view.findViewById(ViewIds.txtGamesWin);
            this.playedView = view.findViewById(ViewIds.txtGamesPlayed);
        }

        public final ConstraintLayout getMemberLayout() {
            return this.memberLayout;
        }

        public final ImageView getGroupImage() {
            return this.groupImage;
        }

        public final ImageView getRemoveImage() {
            return this.removeImage;
        }

        public final TextView getCountView() {
            return this.countView;
        }

        public final TextView getPlayedView() {
            return this.playedView;
        }

        public final TextView getWinsView() {
            return this.winsView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getOwnerLabel() {
            return this.ownerLabel;
        }
    }



}
