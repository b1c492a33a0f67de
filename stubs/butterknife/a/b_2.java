/*
 * Stand-in: the two view-lookup calls that NovelQuestionsObj_ViewBinding makes under ButterKnife's
 * shortened names. Both hand on to ButterKnife 8.8.1's own butterknife.internal.Utils.
 */
package butterknife.a;

import android.view.View;

import butterknife.internal.Utils;

public final class b_2 {

    private b_2() {
    }

    public static <T> T a(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    @SafeVarargs
    public static <T> T[] a(T... views) {
        return Utils.arrayOf(views);
    }
}
