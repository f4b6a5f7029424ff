/*
 * Gathers several throwables into one checked exception. add chains, getMessage and toString list
 * each collected error numbered from zero, and printStackTrace prints this exception's trace
 * followed by each collected one.
 */
package flow.frame.async;

import flow.frame.util.CollectionUtils;

import java.util.LinkedList;
import java.util.List;

public class MultiException extends Exception {

    public static final String TAG = MultiException.class.getSimpleName();
    private List<Throwable> errors = new LinkedList<>();

    public Throwable getFirst() {
        return CollectionUtils.getFirst(errors);
    }

    public MultiException add(Throwable e) {
        errors.add(e);
        return this;
    }

    @Override
    public String getMessage() {
        int i = 0;
        StringBuilder builder = new StringBuilder();
        for (Throwable error : errors) {
            // For example, two errors give "#0 =====…" and then "#1 =====…", each followed
            // directly by the class name and message.
            builder.append('#').append(i++).append(" =====================");
            builder.append(error.getClass().getName());
            builder.append(error.getMessage());
        }
        return builder.toString();
    }

    @Override
    public void printStackTrace() {
        super.printStackTrace();
        for (Throwable error : errors) {
            error.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
