// Stand-in for AgentWeb's IUrlLoader (not served by Maven Central).
package com.just.agentweb;

public interface IUrlLoader {
    void reload();
}
