// Stand-in for Bukkit's BukkitRunnable: a task run on the server's ticks.
package org.bukkit.scheduler

import org.bukkit.plugin.java.JavaPlugin

abstract class BukkitRunnable : Runnable {
    var due = 0L
    var period = 0L

    fun runTaskTimer(plugin: JavaPlugin, delay: Long, period: Long) {
        due = plugin.server.tick + delay
        this.period = period
        plugin.server.tasks += this
    }
}
