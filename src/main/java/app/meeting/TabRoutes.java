/*
 * Holds the route names live, history, glossary and account, built once by Z3.l_2.O0.
 */
package app.meeting;

import java.util.Set;

public abstract class TabRoutes {

    public static final Set routes = Z3.l_2.O0(new String[]{"live", "history", "glossary", "account"});
}
