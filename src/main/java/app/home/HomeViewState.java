/*
 * Immutable value holding the home screen's playlists, selected playlist, videos and language. Its
 * equals, hashCode and toString cover all four fields. A change is made by building a new instance
 * through copy or copy$default instead of mutating this one.
 */
package app.home;

import java.util.List;

import net.syvonix.loolookids.model.config.Playlist;

import kotlin.jvm.internal.Intrinsics;

public final class HomeViewState {

  private final List<Playlist> playlists;
  private final Playlist selectedPlaylist;
  private final List<Object> videos;
  private final String language;

  /**
   * Playlists and videos must be non-null, or the Kotlin null checks throw; selectedPlaylist and
   * language may be null.
   */
  public HomeViewState(List<Playlist> playlists, Playlist selectedPlaylist, List<? extends Object> videos,
      String language) {

    Intrinsics.checkNotNullParameter(playlists, "playlists");
    Intrinsics.checkNotNullParameter(videos, "videos");
    this.playlists = playlists;
    this.selectedPlaylist = selectedPlaylist;
    // The list is stored as given, not copied, so later changes to the caller's list show through
    // this state.
    this.videos = (List) videos;
    this.language = language;
  }

  /**
   * Each set bit in mask takes that field from state instead of from the argument: 1 is playlists,
   * 2 is selectedPlaylist, 4 is videos and 8 is language. For example, mask 10 keeps the given
   * playlists and videos but reuses state's selected playlist and language.
   */
  public static HomeViewState copy$default(HomeViewState state, List playlists, Playlist selectedPlaylist, List videos,
      String language, int mask, Object marker) {

    if ((mask & 1) != 0) {
      playlists = state.playlists;
    }

    if ((mask & 2) != 0) {
      selectedPlaylist = state.selectedPlaylist;
    }

    if ((mask & 4) != 0) {
      videos = state.videos;
    }

    if ((mask & 8) != 0) {
      language = state.language;
    }

    return state.copy(playlists, selectedPlaylist, videos, language);
  }

  public final HomeViewState copy(List<Playlist> playlists, Playlist selectedPlaylist, List<? extends Object> videos,
      String language) {

    Intrinsics.checkNotNullParameter(playlists, "playlists");
    Intrinsics.checkNotNullParameter(videos, "videos");
    return new HomeViewState(playlists, selectedPlaylist, videos, language);
  }

  public final String getLanguage() {
    return this.language;
  }

  public final List<Playlist> getPlaylists() {
    return this.playlists;
  }

  public final Playlist getSelectedPlaylist() {
    return this.selectedPlaylist;
  }

  /**
   * Compares all four fields with null-tolerant equality, so two states whose selected playlists
   * are both null, and whose other fields are equal, are equal.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }

    if (!(other instanceof HomeViewState)) {
      return false;
    }

    var that = (HomeViewState) other;
    if (!Intrinsics.areEqual(this.playlists, that.playlists)) {
      return false;
    }

    if (!Intrinsics.areEqual(this.selectedPlaylist, that.selectedPlaylist)) {
      return false;
    }

    if (!Intrinsics.areEqual(this.videos, that.videos)) {
      return false;
    }

    if (!Intrinsics.areEqual(this.language, that.language)) {
      return false;
    }

    return true;
  }

  public final List<Object> getVideos() {
    return this.videos;
  }

  @Override
  public int hashCode() {
    int result = this.playlists.hashCode();
    Playlist playlist = this.selectedPlaylist;
    int languageHash = 0;
    int playlistHash;
    if (playlist == null) {
      playlistHash = 0;
    } else {
      playlistHash = playlist.hashCode();
    }

    // Folds the fields with multiplier 31, and a null field counts as 0. With every field hash
    // equal to 1, the result is ((1*31+1)*31+1)*31+1 = 30784; larger values wrap around silently.
    result = ((result * 31 + playlistHash) * 31 + this.videos.hashCode()) * 31;
    String lang = this.language;
    if (lang != null) {
      languageHash = lang.hashCode();
    }

    return result + languageHash;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("HomeViewState(playlists=");
    builder.append(this.playlists);
    builder.append(", selectedPlaylist=");
    builder.append(this.selectedPlaylist);
    builder.append(", videos=");
    builder.append(this.videos);
    builder.append(", language=");
    builder.append(this.language);
    builder.append(")");
    return builder.toString();
  }
}
