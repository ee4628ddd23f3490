package net.zaldatec.notification_checker.ui;

import android.text.TextUtils;
import android.widget.Filter;

import model.AppItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Filters by case-insensitive substring match on the raw app name; the empty query restores the
 * full list.
 */
public final class ActivityMain$AppAdapter$AppFilter extends Filter {
   public final ActivityMain.AppAdapter adapter;

   public ActivityMain$AppAdapter$AppFilter(final ActivityMain.AppAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final FilterResults performFiltering(final CharSequence constraint) {
      FilterResults results = new FilterResults();
      ArrayList matches = new ArrayList();
      if (TextUtils.isEmpty(constraint)) {
         // The original list object itself is returned, not a copy, so filteredItems shares it
         // with originalItems again.
         matches = this.adapter.originalItems;
      } else {
         Iterator iterator = this.adapter.originalItems.iterator();

         while(iterator.hasNext()) {
            AppItem item = (AppItem)iterator.next();
            String name = item.appName.toLowerCase();
            // Lower-casing both sides makes "Map" match "maps" and "MAPS"; the query is converted
            // again for each item.
            String query = constraint.toString().toLowerCase();
            if (name.contains(query)) {
               matches.add(item);
            }
         }
      }

      results.values = matches;
      results.count = matches.size();
      return results;
   }

   @Override
   public final void publishResults(final CharSequence constraint, final FilterResults results) {
      if (results != null) {
         // The cache is keyed by position, so it is cleared before the new list is used or rows
         // would show stale names.
         this.adapter.spannableCache.clear();
         this.adapter.filteredItems = (ArrayList)results.values;
         if (results.count > 0) {
            this.adapter.notifyDataSetChanged();
         } else {
            // An empty result invalidates the adapter instead of only notifying a change.
            this.adapter.notifyDataSetInvalidated();
         }
      }
   }
}
