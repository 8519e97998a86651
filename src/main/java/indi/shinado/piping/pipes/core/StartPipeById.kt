package indi.shinado.piping.pipes.core

/** Event: start the pipe with this id (e.g. a campaign's "go://vpn" asks for pipe 82). */
class StartPipeById(val id: Int)
