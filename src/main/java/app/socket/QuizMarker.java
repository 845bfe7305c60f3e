package app.socket;

/**
 * Interface with no members, used only as a type marker.
 */
public interface QuizMarker {
}
