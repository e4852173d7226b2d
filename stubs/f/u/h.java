// Stand-in: kotlin.collections.CollectionsKt under the names that the first commit's code calls.
package f.u;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class h {
    private h() {
    }

    public static <T> List<T> a() {
        return CollectionsKt.emptyList();
    }

    public static <T> List<T> a(T element) {
        return CollectionsKt.listOf(element);
    }

    public static <T> int a(Iterable<? extends T> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    @SafeVarargs
    public static <T> List<T> b(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    public static <T> void c(List<T> list) {
        CollectionsKt.reverse(list);
    }

    public static <T> T d(List<? extends T> list) {
        return CollectionsKt.last(list);
    }

    public static <T> List<T> f(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static <T> Set<T> h(Iterable<? extends T> iterable) {
        return CollectionsKt.toSet(iterable);
    }
}
