package start;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Tells a numeric address from a host name as a device does (robolectric.properties names it).
 * Under Robolectric InetAddresses.isNumericAddress took every host name for a numeric address, so
 * the OSS client refused its https endpoint ("endpoint should not be format with https://ip").
 */
@Implements(InetAddresses.class)
public class PlatformInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+|.*:.*");
    }
}
