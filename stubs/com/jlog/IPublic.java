// Stand-in for the maker's marker interface of public API types.
package com.jlog;

public interface IPublic {
}
