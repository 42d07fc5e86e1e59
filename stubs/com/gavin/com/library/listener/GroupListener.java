// Stand-in for RecyclerView-StickyDecoration's GroupListener (not served by Maven Central).
package com.gavin.com.library.listener;

public interface GroupListener {
    /** The group of the row at the adapter position; rows with the same name form one group. */
    String getGroupName(int position);
}
