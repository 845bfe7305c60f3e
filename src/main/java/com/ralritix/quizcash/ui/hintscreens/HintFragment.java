/*
 * Shows one hint page: it inflates the hint layout, puts the image set through setHintImage into
 * the hint ImageView, and attaches a sound click handler whose action does nothing. Views are
 * found through a per-fragment cache that onDestroyView empties, so lookups after the view is
 * rebuilt reach the new view tree. setHintImage must run before onViewCreated for its image to
 * appear.
 */
package com.ralritix.quizcash.ui.hintscreens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ralritix.quizcash.R;

import java.util.HashMap;

import app.binding.ViewIds;
import app.util.AppUtils;

public final class HintFragment extends Fragment {
   /**
    * -1 means no image was set, and onViewCreated then leaves the layout's own image in place.
    */
   private int hintImageRes = -1;
   private HashMap viewCache;

   // Looks each view up once by id and keeps it for later calls.
   public View getCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      View view = cached;
      if(cached == null) {
         view = this.getView();
         // Before onCreateView or after onDestroyView there is no root view, so null is returned
         // and nothing is cached.
         if(view == null) {
            return null;
         }

         view = view.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   public final void onHintSelected(int position) {
   }

   public void clearViewCache() {
      if(viewCache != null) {
         viewCache.clear();
      }

   }

   public final void setHintImage(int imageRes) {
      this.hintImageRes = imageRes;
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.hint_fragment, container, false);
   }

   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      if(this.hintImageRes != -1) {
         ((ImageView)this.getCachedView(ViewIds.imgHint)).setImageResource(this.hintImageRes);
      }

      ImageView hintImage = (ImageView)this.getCachedView(ViewIds.imgHint);
      AppUtils.setClickWithSoundAction(hintImage, EmptyAction.INSTANCE);
   }
}
