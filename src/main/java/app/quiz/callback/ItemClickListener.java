/*
 * Generic row-click callback giving the clicked view, its item of type T and its position.
 */
package app.quiz.callback;

import android.view.View;

public interface ItemClickListener<T> {

    public void onItemClick(View view, T item, int position);

}
