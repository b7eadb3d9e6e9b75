// Left out of the build: the parts of RunnableTask.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 12-14
import peer.PeerOwnerHolder
import peer.PeerSession
import peer.RtmPeerPool
// ---- first commit lines 57-88
            else -> {
                val pool = this.target as RtmPeerPool
                val session = this.argument as PeerSession
                // Locking on the pool keeps the pending-to-active move and the reprocessing in one
                // step for other code locking the same pool.
                synchronized(pool) {
                    // Move the session from pending to active, then reprocess it and every previously active session
                    val previous = java.util.HashSet(pool.getActiveSessions())
                    // The copy in previous is taken before the session is added, so the loop below
                    // is unaffected by that change.
                    pool.getPendingSessions().remove(session)
                    pool.getActiveSessions().add(session)
                    val tag = session.getTag()
                    var keep = false
                    // The tag's entry is dropped unless the tag has an owner whose ownerRef is
                    // alive.
                    if (tag != null) {
                        val owner = tag.getOwner()
                        if (owner != null && (owner as PeerOwnerHolder).ownerRef.isAlive()) {
                            keep = true
                        }
                    }
                    if (!keep && session.getTag()?.key() != null) {
                        pool.getTagSessions().remove(session.getTag()?.key())
                    }
                    // The moved session is processed before every previously active one.
                    pool.processSession(session)
                    for (prevSession in previous) {
                        pool.processSession(prevSession)
                    }
                }
            }
