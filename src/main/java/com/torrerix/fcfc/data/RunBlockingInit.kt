/*
 * Runs a suspend block to completion, blocking the calling thread until it returns.
 */
package com.torrerix.fcfc.data

import kotlinx.coroutines.runBlocking

internal fun FcfcRepository.runBlockingInit(block: suspend () -> Unit) = runBlocking { block() }
