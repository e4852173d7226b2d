package app.marker;

/**
 * Маркерный интерфейс без методов
 */
public interface Marker {
}
