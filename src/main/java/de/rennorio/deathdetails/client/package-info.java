@NullMarked
package de.rennorio.deathdetails.client;

import org.jspecify.annotations.NullMarked;
