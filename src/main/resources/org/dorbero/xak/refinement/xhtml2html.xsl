<?xml version="1.0" encoding="UTF-8"?>
<!-- XHTML to HTML: XHTML elements lose their namespace; attributes, text and comments are kept. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:h="http://www.w3.org/1999/xhtml" exclude-result-prefixes="h">

	<xsl:output method="html" encoding="UTF-8" indent="no"/>

	<xsl:template match="h:*">
		<xsl:element name="{local-name()}">
			<xsl:apply-templates select="@*|node()"/>
		</xsl:element>
	</xsl:template>

	<xsl:template match="@*|text()|comment()">
		<xsl:copy/>
	</xsl:template>

</xsl:stylesheet>
