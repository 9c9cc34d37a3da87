/*
 * Checks how EgretRuntime derives game paths from configure and how clearCache reports its
 * outcome. The native library is loaded first.
 */
package org.egret.egretframeworknative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EgretRuntimeTest extends EngineRun {
    static {
        System.loadLibrary("egret");
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void gameFoldersFollowTheConfiguration() {
        EgretRuntime runtime = new EgretRuntime();
        // Before configure there is no version file, so getVersionFile returns null.
        assertNull(runtime.getVersionFile());
        runtime.configure("/data/egret", "game1", "");
        // The game folder is the base, then the game id, then game/ with a trailing slash. The
        // version file is egret_game_version inside it.
        assertEquals("/data/egret/game1/game/", runtime.getGameDirPath());
        assertEquals(new File("/data/egret/game1/game/egret_game_version"), runtime.getVersionFile());
    }

    @Test
    public void clearCacheTellsMissingOrEmptyFromDeleted() throws Exception {
        EgretRuntime runtime = new EgretRuntime();
        File base = new File(folder.getRoot(), "egret");
        runtime.configure(base.getPath(), "local", "");
        // clearCache returns -1 both for a missing base folder and for an empty one. It returns 1
        // once a game's version file exists, and after that the base folder is gone.
        assertEquals(-1, runtime.clearCache());
        base.mkdirs();
        assertEquals(-1, runtime.clearCache());
        new File(base, "local/game").mkdirs();
        new File(base, "local/game/egret_game_version").createNewFile();
        assertEquals(1, runtime.clearCache());
        assertFalse(base.exists());
    }
}
