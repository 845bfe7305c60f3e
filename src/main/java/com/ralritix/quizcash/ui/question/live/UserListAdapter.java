/*
 * Feeds a RecyclerView with user profile images, one row per image address in a list of strings.
 * onCreateViewHolder inflates a UserItemBinding for each holder, and onBindViewHolder loads the
 * address with Glide as a circular crop, with a placeholder icon shown until the image arrives.
 * updateUsers replaces the whole list and redraws every row.
 */
package com.ralritix.quizcash.ui.question.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritix.quizcash.R;

import app.ui.binding.UserItemBinding;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {
    private final Context context;
    /**
     * Holds the same list object the constructor received, so updateUsers also empties and refills
     * the caller's list.
     */
    private ArrayList<String> userList;

    @Override
    public int getItemCount() {
        return this.userList.size();
    }

    @Override
    public void onBindViewHolder(@NotNull UserViewHolder itemViewHolder, int position) {
        String uri = this.userList.get(position);
        // The placeholder also remains in place when the address is empty or fails to load.
        RequestOptions options = (new RequestOptions()).circleCrop().placeholder(R.mipmap.quiz_cash_profile_image);
        Glide.with(this.context).load(uri).apply(options).into(itemViewHolder.getBinding().userImage);
    }

    /**
     * The given items are copied first, then the adapter's own list is cleared and refilled, so the
     * caller may pass that same list object.
     */
    public final void updateUsers(@NotNull ArrayList<String> userList) {
        ArrayList<String> items = new ArrayList<>(userList);
        this.userList.clear();
        this.userList.addAll(items);
        this.notifyDataSetChanged();
    }

    @NotNull
    @Override
    public UserListAdapter.UserViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int layout) {
        UserItemBinding item_binding = UserItemBinding.inflate(LayoutInflater.from(this.context), viewGroup, false);
        return new UserViewHolder(item_binding);
    }

    public UserListAdapter(@NotNull Context context, @NotNull ArrayList<String> userList) {
        super();
        this.context = context;
        this.userList = userList;
    }

    public static final class UserViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private UserItemBinding binding;

        @NotNull
        public final UserItemBinding getBinding() {
            return this.binding;
        }

        public UserViewHolder(@NotNull UserItemBinding binding) {
            super(binding.getRoot());
            // The binding is kept so that onBindViewHolder can reach the userImage view without
            // looking it up again.
            this.binding = binding;
        }
    }
}
