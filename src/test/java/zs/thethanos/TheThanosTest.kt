/*
 * Runs the plugin on the stub server in a temporary folder and checks which stepped-on chunks stay
 * loaded and what reached disk.
 */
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
        // Ten minutes is 12000 ticks, and block 5,5 lies in chunk 0,0 of world.
        val chunk = playServer(folder.root, 10, listOf("5,5"))[0]
        assertEquals(listOf(true, true), listOf(chunk.isLoaded, File(folder.root, "plugins/TheThanos/config.yml").exists()))
    }

    @Test
    fun unloadsExpiredChunksUpToLimitAndClearsRegionEntry() {
        File(folder.newFolder("plugins", "TheThanos"), "config.yml")
            .writeText("daysThreshold: 0\nvisitDelay: 0\nmaxChunksPerCycle: 1\ndeleteChunkData: true")
        val region = File(folder.newFolder("world_nether", "region"), "r.-1.1.mca").apply { writeBytes(ByteArray(4096) { 1 }) }
        // Block -10,650 of world index 1 falls in chunk -1,40 of world_nether, the chunk this
        // region file holds.
        val chunks = playServer(folder.root, 10, listOf("-10,650,1", "5,5"))
        // A sum of 4092 from 4096 ones means exactly four bytes were zeroed, the first at index
        // 1148.
        assertEquals(listOf(false, true, 4092, 1148), chunks.map { it.isLoaded } + region.readBytes().run { listOf(sum(), indexOf(0)) })
    }
}
