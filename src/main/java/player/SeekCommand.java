/*
 * Seeks the client to a stored position. The mode is fixed to absolute, so the position goes to
 * the client unchanged with SeekMode.ABSOLUTE.
 */
package player;

import client.PlayerClient;
import client.SeekMode;
import client.SimplePlayerException;

import media.SeekType;

public final class SeekCommand implements MediaDeviceAdapter.PlayerCommand {
    public final long position;
    public final SeekType seekType = SeekType.Absolute;

    public SeekCommand(long j) {
        this.position = j;
    }

    @Override
    public final Object execute(PlayerClient playerClient) throws SimplePlayerException, Exception {
        playerClient.seek(this.seekType == SeekType.Absolute ? SeekMode.ABSOLUTE : SeekMode.RELATIVE, this.position);
        return null;
    }
}
