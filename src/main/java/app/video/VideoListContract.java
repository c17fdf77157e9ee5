package app.video;

/**
 * The player queue's presenter, as the player screen holds it; VideoListPresenter implements it.
 */
public interface VideoListContract {
}
