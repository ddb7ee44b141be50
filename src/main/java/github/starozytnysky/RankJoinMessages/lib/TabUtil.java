package github.starozytnysky.RankJoinMessages.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.util.StringUtil;

/**
 * Builds tab-completion lists filtered by a case-insensitive prefix and sorted.
 */
@SuppressWarnings({"unchecked", "UnusedReturnValue"})
public final class TabUtil {

    /**
     * Creates a new list of strings which start with the given sub string.
     *
     * @param partialName sub string that all returned strings need to start with (case is ignored)
     * @param elements iterables and enum arrays are expanded; enums are added with {@link Enum#toString()},
     *                 other objects are serialized with {@link SerializeUtil.Mode#YAML}.
     *                 Single elements that serialize to an empty string are skipped
     * @param <T> Type to create list from
     * @return sorted list of all matching strings
     *
     * @see SerializeUtil#serialize(SerializeUtil.Mode, Object)
     * @see Enum#toString()
     */
    @SafeVarargs
    public static <T> List<String> complete(String partialName, T... elements) {
        List<String> strings = new ArrayList<>();
        if (elements != null)
            for (T element: elements) {
                if (element != null) {
                    if (element instanceof Iterable) {
                        for (Object e : (Iterable<?>) element) {
                            // Items inside an Iterable are added even if they serialize to an
                            // empty string, unlike single elements.
                            strings.add(e instanceof Enum ? e.toString() : SerializeUtil
                                    .serialize(SerializeUtil.Mode.YAML, e).toString());
                        }
                    } else if (element instanceof Enum[]) {
                        // Adds every constant of the array's enum type, even for an empty array
                        for (Object e : element.getClass().getComponentType().getEnumConstants()) {
                            strings.add(e.toString());
                        }
                    } else {
                        String string = SerializeUtil.serialize(SerializeUtil.Mode.YAML, element).toString();
                        // A single element that serializes to an empty string is skipped.
                        if (!"".equals(string)) {
                            strings.add(string);
                        }
                    }
                }
            }

        // Hands off to the Iterable overload, so filtering and sorting happen in one place.
        return complete(partialName, strings);
    }

    /**
     * Creates a new list of strings which start with the given string.
     *
     * @param partialName sub string that all returned strings need to start with (case is ignored)
     * @param all all elements that needs to be added if they start with given string
     * @return sorted list of all matching strings
     */
    public static List<String> complete(String partialName, Iterable<String> all) {
        ArrayList<String> tab = new ArrayList<>();
        for (String s : all) {
            // An empty partialName matches every string.
            if (StringUtil.startsWithIgnoreCase(s, partialName)) {
                tab.add(s);
            }
        }

        // Uses natural String order, which is case-sensitive, so uppercase entries sort before
        // lowercase ones.
        Collections.sort(tab);
        return tab;
    }

    private TabUtil() {}
}
