package zs.thethanos

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import playServer

// Runs the plugin through the example for one cleanup interval.
class TheThanosTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun savesConfigAndKeepsVisitedChunk() {
        val chunk = playServer(folder.root, 10, listOf("5,5"))[0]
        assertEquals(listOf(true, true), listOf(chunk.isLoaded, File(folder.root, "plugins/TheThanos/config.yml").exists()))
    }

    @Test
    fun unloadsExpiredChunksUpToLimitAndDeletesRegion() {
        File(folder.newFolder("plugins", "TheThanos"), "config.yml")
            .writeText("daysThreshold: 0\nvisitDelay: 0\nmaxChunksPerCycle: 1\ndeleteChunkData: true")
        val region = File(folder.newFolder("world", "region"), "r.-1.1.mca").apply { createNewFile() }
        val chunks = playServer(folder.root, 10, listOf("-10,650", "5,5"))
        assertEquals(listOf(false, true, false), listOf(chunks[0].isLoaded, chunks[1].isLoaded, region.exists()))
    }
}
