/*
 * Orders recent contacts by their Long tag, largest first, because the second argument's tag is
 * compared against the first's. For tags 3 and 7, compare returns 7.compareTo(3) > 0, so 7 sorts
 * first. A null tag sorts after any non-null tag.
 */
package app.fragments.handlers;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Comparator;

public final class RecentContactComparator<T> implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        Long tag = ((RecentContact) obj2).getTag();
        Long tag2 = ((RecentContact) obj).getTag();
        if (tag == tag2) {
            return 0;
        }
        if (tag == null) {
            return -1;
        }
        if (tag2 == null) {
            return 1;
        }
        return ((Comparable) tag).compareTo((Object) tag2);
    }
}
