package start;

import org.robolectric.annotation.Config;

/** The app's start on a television (values-television: is_tv): mvn -q test -Dtest=StartAppTv */
@Config(qualifiers = "w960dp-h540dp-land-television")
public class StartAppTv extends StartApp {
}
