package flow.frame.util;

import java.util.List;

/**
 * 集合工具
 */
public class CollectionUtils {

    public static <T> T getFirst(List<T> list) {
        return get(list, 0);
    }

    public static <T> T get(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static int length(int[] array) {
        return array == null ? 0 : array.length;
    }
}
