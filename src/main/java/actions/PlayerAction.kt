package actions

/**
 * What PlayerActivity asks of PlayerService, sent as the serializable "eAction" extra of
 * PlayerService.createIntent.
 */
enum class PlayerAction {
    PlayPauseClicked,
    RepeatClicked,
    ShuffleClicked,
    LockClicked,
    UnlockClicked,
    CastConnected,
    CastDisconnected,
    OnResume,
    OnPause,
    StopService,
}
