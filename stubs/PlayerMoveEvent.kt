// Stand-in for Bukkit's PlayerMoveEvent.
package org.bukkit.event.player

import org.bukkit.Player

class PlayerMoveEvent(val player: Player)
