<?xml version="1.0" encoding="UTF-8"?>
<!-- Informe de busqueda: convierte los datos (XMLReader.mostrarDatos) en HTML 3.2 -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:exsl="http://exslt.org/common" exclude-result-prefixes="exsl">
<xsl:output method="html" encoding="US-ASCII"/>

<!-- Parametros de PanelFiltro -->
<xsl:param name="tipo" select="'programa'"/>
<xsl:param name="idioma" select="'es_ES'"/>
<xsl:param name="asterisco"/>
<xsl:param name="ids" select="''"/>
<xsl:param name="todos"/>
<xsl:param name="parLic"/>
<xsl:param name="parSO"/>

<!-- Textos del informe en cada idioma -->
<xsl:variable name="textosRTF">
	<t id="programa" es_ES="Informe de programas" es_EU="Programen txostena"/>
	<t id="enlace" es_ES="Informe de enlaces" es_EU="Esteken txostena"/>
	<t id="ninguno" es_ES="Ningún elemento cumple la búsqueda." es_EU="Ez dago bilaketa betetzen duen elementurik."/>
	<t id="version" es_ES="Versión" es_EU="Bertsioa"/>
	<t id="licencia" es_ES="Licencia" es_EU="Lizentzia"/>
	<t id="so" es_ES="Sistema operativo" es_EU="Sistema eragilea"/>
	<t id="webpage" es_ES="Página web" es_EU="Web orria"/>
	<t id="url" es_ES="Dirección" es_EU="Helbidea"/>
	<t id="descripcion" es_ES="Descripción" es_EU="Deskribapena"/>
	<t id="ventajas" es_ES="Ventajas" es_EU="Abantailak"/>
	<t id="inconvenientes" es_ES="Inconvenientes" es_EU="Eragozpenak"/>
	<t id="capacidad" es_ES="Capacidad" es_EU="Gaitasuna"/>
	<t id="didactica" es_ES="Didáctica" es_EU="Didaktika"/>
	<t id="grafica" es_ES="Gráfica" es_EU="Grafikoa"/>
	<t id="interfaz" es_ES="Interfaz" es_EU="Interfazea"/>
	<t id="instalacion" es_ES="Instalación" es_EU="Instalazioa"/>
	<t id="aptitudes" es_ES="Aptitudes" es_EU="Ezaugarriak"/>
	<t id="c-cap" es_ES="Capacidad" es_EU="Gaitasuna"/>
	<t id="c-dic" es_ES="Didáctica" es_EU="Didaktika"/>
	<t id="c-graf" es_ES="Gráfica" es_EU="Grafikoa"/>
	<t id="c-inter" es_ES="Interfaz" es_EU="Interfazea"/>
	<t id="c-instal" es_ES="Instalación" es_EU="Instalazioa"/>
	<t id="c-cap.dual" es_ES="Método dual" es_EU="Metodo duala"/>
	<t id="c-cap.transporte" es_ES="Problema de transporte" es_EU="Garraio-problema"/>
	<t id="c-cap.ram-acotacion" es_ES="Ramificación y acotación" es_EU="Adarkatzea eta bornatzea"/>
	<t id="c-cap.sensibilidad" es_ES="Análisis de sensibilidad" es_EU="Sentikortasun-analisia"/>
	<t id="c-cap.prog-dinamica" es_ES="Programación dinámica" es_EU="Programazio dinamikoa"/>
	<t id="c-cap.primal" es_ES="Símplex primal" es_EU="Simplex primala"/>
	<t id="c-dic.pivote" es_ES="Muestra el pivote" es_EU="Pibotea erakusten du"/>
	<t id="c-dic.algoritmo" es_ES="Explica el algoritmo" es_EU="Algoritmoa azaltzen du"/>
	<t id="c-dic.estandard" es_ES="Forma estándar" es_EU="Forma estandarra"/>
	<t id="c-dic.canonica" es_ES="Forma canónica" es_EU="Forma kanonikoa"/>
	<t id="c-dic.tutorial" es_ES="Tiene tutorial" es_EU="Tutoriala du"/>
	<t id="c-dic.iteraciones" es_ES="Muestra las iteraciones" es_EU="Iterazioak erakusten ditu"/>
	<t id="c-graf.optima" es_ES="Solución óptima en el gráfico" es_EU="Soluzio optimoa grafikoan"/>
	<t id="c-graf.enteros" es_ES="Soluciones enteras" es_EU="Soluzio osoak"/>
	<t id="c-graf.variables" es_ES="Problemas de dos variables" es_EU="Bi aldagaiko problemak"/>
	<t id="c-graf.graf" es_ES="Dibuja la región factible" es_EU="Eremu bideragarria marrazten du"/>
	<t id="c-inter.comandos" es_ES="Línea de órdenes" es_EU="Komando-lerroa"/>
	<t id="c-inter.amigable" es_ES="Interfaz amigable" es_EU="Interfaze atsegina"/>
	<t id="c-inter.usuario" es_ES="Para usuarios noveles" es_EU="Erabiltzaile berrientzat"/>
	<t id="c-instal.fuente" es_ES="Código fuente" es_EU="Iturburu-kodea"/>
	<t id="c-instal.facil" es_ES="Instalación fácil" es_EU="Instalazio erraza"/>
	<t id="c-instal.problemas" es_ES="Problemas al instalar" es_EU="Instalatzeko arazoak"/>
	<t id="c-instal.binario" es_ES="Binarios" es_EU="Bitarrak"/>
</xsl:variable>
<xsl:variable name="textos" select="exsl:node-set($textosRTF)/t"/>

<!-- Los ids llegan rodeados por la inicial del tipo: "[p1p, p3p]" -->
<xsl:variable name="letra" select="substring($tipo, 1, 1)"/>

<xsl:template match="/">
	<xsl:variable name="elegidos" select="//*[name() = $tipo]
		[$asterisco = '1' or $todos = '1' or contains($ids, concat($letra, @id, $letra))]
		[$tipo = 'enlace' or $todos = '1' or (@licencia = $parLic and @so = $parSO)]"/>
	<html>
	<head><title><xsl:value-of select="$textos[@id = $tipo]/@*[name() = $idioma]"/></title></head>
	<body bgcolor="#ffffff">
	<h2><font color="blue"><xsl:value-of select="$textos[@id = $tipo]/@*[name() = $idioma]"/></font></h2>
	<xsl:apply-templates select="$elegidos"/>
	<xsl:if test="not($elegidos)">
		<p><xsl:value-of select="$textos[@id = 'ninguno']/@*[name() = $idioma]"/></p>
	</xsl:if>
	</body>
	</html>
</xsl:template>

<xsl:template match="programa">
	<xsl:variable name="lic" select="@licencia + 1"/>
	<xsl:variable name="so" select="@so + 1"/>
	<table border="1" cellpadding="3" cellspacing="0" width="100%">
	<tr><th colspan="2" align="left" bgcolor="#aaaacc"><xsl:value-of select="concat(@id, '. ', @nombre)"/></th></tr>
	<xsl:call-template name="fila">
		<xsl:with-param name="id" select="'version'"/>
		<xsl:with-param name="valor" select="@version"/>
	</xsl:call-template>
	<xsl:call-template name="fila">
		<xsl:with-param name="id" select="'licencia'"/>
		<xsl:with-param name="valor" select="/informacion/licencias/licencia[$lic]/@nombre"/>
	</xsl:call-template>
	<xsl:call-template name="fila">
		<xsl:with-param name="id" select="'so'"/>
		<xsl:with-param name="valor" select="/informacion/sistemas/sistema[$so]/@nombre"/>
	</xsl:call-template>
	<tr><td valign="top" width="25%"><b><xsl:value-of select="$textos[@id = 'webpage']/@*[name() = $idioma]"/></b></td>
		<td><a href="{@webpage}"><xsl:value-of select="@webpage"/></a></td></tr>
	<xsl:for-each select="idioma[@id = $idioma]/*[not(self::parrafo)]">
		<tr><td valign="top"><b><xsl:value-of select="$textos[@id = name(current())]/@*[name() = $idioma]"/></b></td>
			<td><xsl:apply-templates select="parrafo[normalize-space()]"/></td></tr>
	</xsl:for-each>
	<xsl:for-each select="*[starts-with(name(), 'c-')]">
		<tr><td valign="top"><b><xsl:value-of select="$textos[@id = 'aptitudes']/@*[name() = $idioma]"/>:
			<xsl:value-of select="$textos[@id = name(current())]/@*[name() = $idioma]"/></b></td>
			<td><xsl:for-each select="@*[. = 'yes']">
				<xsl:value-of select="$textos[@id = concat(name(current()/..), '.', name(current()))]/@*[name() = $idioma]"/>
				<xsl:if test="position() != last()">, </xsl:if>
			</xsl:for-each></td></tr>
	</xsl:for-each>
	</table>
	<br/>
</xsl:template>

<xsl:template match="enlace">
	<table border="1" cellpadding="3" cellspacing="0" width="100%">
	<tr><th colspan="2" align="left" bgcolor="#aaaacc"><xsl:value-of select="concat(@id, '. ', @nombre)"/></th></tr>
	<tr><td valign="top" width="25%"><b><xsl:value-of select="$textos[@id = 'url']/@*[name() = $idioma]"/></b></td>
		<td><a href="{@url}"><xsl:value-of select="@url"/></a></td></tr>
	<tr><td valign="top"><b><xsl:value-of select="$textos[@id = 'descripcion']/@*[name() = $idioma]"/></b></td>
		<td><xsl:apply-templates select="idiom[@id = $idioma]/parrafo[normalize-space()]"/></td></tr>
	</table>
	<br/>
</xsl:template>

<xsl:template name="fila">
	<xsl:param name="id"/>
	<xsl:param name="valor"/>
	<tr><td valign="top" width="25%"><b><xsl:value-of select="$textos[@id = $id]/@*[name() = $idioma]"/></b></td>
		<td><xsl:value-of select="$valor"/></td></tr>
</xsl:template>

<!-- Cada linea de texto no vacia -->
<xsl:template match="parrafo">
	<xsl:value-of select="."/><br/>
</xsl:template>

</xsl:stylesheet>
