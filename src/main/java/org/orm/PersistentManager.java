package org.orm;

/**
 * The application's persistent manager, to which ORMHttpServletRequest binds its sessions.
 */
public class PersistentManager {
}
